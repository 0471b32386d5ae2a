/*
 * For a Gregorian year and month, finds the China-time days when the sun's apparent longitude
 * reaches that month's two solar-term angles. getSolarTermDates picks the two target longitudes,
 * and termDay solves each one separately. termDay turns a guessed day into a Julian day, corrects
 * it with sunLongitude until the step is under a second, then reads the day of month back in
 * GMT+8. The label arrays use the same month order as the targets.
 */
package cn.evrolio.chinesecalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * The 24 solar terms: two a Gregorian month, on the days the sun's apparent ecliptic longitude
 * reaches a multiple of 15 degrees, in China time.
 */
public class LunarCalendar {
	/**
	 * Indexed by the zero-based Gregorian month.
	 */
	public static final String[] FIRST_DATE_LABELS = { "小寒", "立春", "惊蛰", "清明", "立夏", "芒种",
			"小暑", "立秋", "白露", "寒露", "立冬", "大雪" };
	public static final String[] SECOND_DATE_LABELS = { "大寒", "雨水", "春分", "谷雨", "小满", "夏至",
			"大暑", "处暑", "秋分", "霜降", "小雪", "冬至" };
	/**
	 * A fixed offset with no daylight saving, so the same zone sets the starting guess and reads
	 * back the final day.
	 */
	private static final TimeZone CHINA = TimeZone.getTimeZone("GMT+08:00");
	private static final double MILLIS_PER_DAY = 86400000.0;
	/**
	 * Julian day of 1970-01-01 00:00 UTC, so epoch millis divided by a day's millis plus this
	 * gives the Julian day.
	 */
	private static final double UNIX_EPOCH_JD = 2440587.5;

	/**
	 * @param month 1 to 12.
	 * @return the Gregorian days of the month's two solar terms: [0] the first, [1] the second.
	 */
	public static int[] getSolarTermDates(int year, int month) {
		// January starts at 285 degrees and each month adds 30. December gives 615 and 630, which
		// the modulo in termDay brings to 255 and 270.
		double first = 285 + 30 * (month - 1);
		return new int[] { termDay(year, month, 6, first), termDay(year, month, 21, first + 15) };
	}

	/**
	 * Starts from the usual day of the term and corrects by the longitude still to go, at the
	 * sun's mean speed, until the step is under a second.
	 */
	private static int termDay(int year, int month, int guessDay, double longitude) {
		Calendar calendar = new GregorianCalendar(CHINA);
		calendar.clear();
		calendar.set(year, month - 1, guessDay);
		double jd = calendar.getTimeInMillis() / MILLIS_PER_DAY + UNIX_EPOCH_JD;
		for (int i = 0; i < 10; ++i) {
			// Java's % keeps the dividend's sign, so togo lies in (-360, 360). The next line folds
			// it into [-180, 180] so the search takes the short way, even though sunLongitude is
			// never reduced below 360.
			double togo = (longitude - sunLongitude(jd)) % 360;
			togo = togo > 180 ? togo - 360 : togo < -180 ? togo + 360 : togo;
			// Converts degrees to days at the mean rate of 360 degrees per 365.2422 days, so one
			// degree is about 1.0146 days.
			double step = togo * 365.2422 / 360;
			jd += step;
			if (Math.abs(step) * MILLIS_PER_DAY < 1000) break;
		}
		// The cast truncates toward zero, dropping any fraction of a millisecond.
		calendar.setTimeInMillis((long) ((jd - UNIX_EPOCH_JD) * MILLIS_PER_DAY));
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * The sun's apparent ecliptic longitude in degrees at a Julian day, by the low-precision
	 * formulas for its mean longitude, mean anomaly, equation of centre, nutation and aberration.
	 */
	private static double sunLongitude(double jd) {
		double t = (jd - 2451545.0) / 36525;
		double meanLongitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double anomaly = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double centre = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(anomaly)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * anomaly)
				+ 0.000289 * Math.sin(3 * anomaly);
		double node = Math.toRadians(125.04 - 1934.136 * t);
		return meanLongitude + centre - 0.00569 - 0.00478 * Math.sin(node);
	}
}
