/*
 * Converts a Gregorian date to a Chinese lunar year, month and day. It builds a UTC midnight for
 * the date and reads that instant through an ICU ChineseCalendar set to GMT.
 */
package cn.evrolio.chinesecalendar;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;
import android.icu.util.ULocale;

import java.util.GregorianCalendar;

/**
 * Gregorian to Chinese lunar dates, through the platform's ICU calendar.
 */
public class LunarConverter {
	/**
	 * ChineseCalendar counts EXTENDED_YEAR from 2637 BC, so 4661 is the lunar year of 2024.
	 */
	private static final int EXTENDED_YEAR_OFFSET = 2637;

	/**
	 * @param month 1 to 12.
	 * @return {lunar year, lunar month 1 to 12, lunar day 1 to 30}; a leap month keeps the number
	 * 		of the month it follows.
	 */
	public static long[] toLunarDate(int year, int month, int day) {
		// UTC here and GMT below both have zero offset, so the instant is read back on the same
		// civil date.
		GregorianCalendar gregorian = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
		gregorian.clear();
		gregorian.set(year, month - 1, day);
		ChineseCalendar chinese = new ChineseCalendar(TimeZone.GMT_ZONE, ULocale.CHINA);
		chinese.setTimeInMillis(gregorian.getTimeInMillis());
		// MONTH is zero-based, hence +1. IS_LEAP_MONTH is never read, so a leap month cannot be
		// told apart from the month before it. For example, EXTENDED_YEAR 4662 gives 2025.
		return new long[] {
				chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET,
				chinese.get(ChineseCalendar.MONTH) + 1,
				chinese.get(ChineseCalendar.DAY_OF_MONTH) };
	}
}
