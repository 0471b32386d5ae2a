/*
 * Builds a six-row month grid for a 0-based year and month. Row 0 starts with the previous month's
 * days that come before the 1st, then come all days of the month, and days of the next month fill
 * the rest of the weekDays × 6 cells. buildMonth only creates the DayData objects with their day
 * numbers and records the neighbouring years and months. load then fills lunar labels and festival
 * notes through LunarConverter, LunarCalendar and FestivalTable, which take 1-based months.
 * getDay, getCellOfDate and getDateAtCell translate between dates and cells using the same layout
 * that CalendarDrawer paints.
 */
package cn.evrolio.chinesecalendar.view.month;

import android.util.SparseArray;

import cn.evrolio.chinesecalendar.CalendarNames;
import cn.evrolio.chinesecalendar.FestivalTable;
import cn.evrolio.chinesecalendar.LunarCalendar;
import cn.evrolio.chinesecalendar.LunarConverter;

import java.util.Calendar;

/**
 * 月数据类。
 *
 */
public class MonthData {
	public static final int weekDays = CalendarNames.WEEKDAY_NAMES.length;
	public int year;
	public int month;
	/**
	 * 3个对象分别表示：上月，当月，下月。
	 */
	public DayData[] leadingDays;
	public DayData[] currentDays;
	public DayData[] trailingDays;
	private Calendar calendar = Calendar.getInstance();
	public int leadingYear;
	public int leadingMonth;
	public int trailingYear;
	public int trailingMonth;
	public boolean loaded;
	/**
	 * Solar term dates win over the lunar month name and are compared with the Gregorian day.
	 * MONTH_NAMES is indexed by lunarMonth - 1, but LUNAR_DAY_NAMES by lunarDay as it is.
	 */
	private static String buildDayLabel(int monthIndex,  
		int gregDay, int[] solarTermDates, int lunarMonth, int lunarDay)
	{
		if (solarTermDates != null) {
			if (solarTermDates[0] == gregDay) {
				return LunarCalendar.FIRST_DATE_LABELS[monthIndex];
			}
			if (solarTermDates[1] == gregDay) {
				return LunarCalendar.SECOND_DATE_LABELS[monthIndex];
			}
		}
		// On the first day of a lunar month the label names the month instead; lunarMonth 3 reads
		// MONTH_NAMES[2] followed by "月".
		if (lunarDay == 1) {
			return CalendarNames.MONTH_NAMES[lunarMonth - 1] + "月";
		}
		return CalendarNames.LUNAR_DAY_NAMES[lunarDay];
	}
	private static void loadDayLabels(int gregYear, int gregMonth, DayData[] days) {
		// gregMonth is 0-based here and is converted to 1-based for every table and converter
		// call.
		int[] solarTermDates = LunarCalendar.getSolarTermDates(gregYear, gregMonth + 1);
		SparseArray<String> solarFestivals = FestivalTable.getSolarFestival(gregMonth + 1);
		SparseArray<String> lunarFestivals = null;
		int lunarMonth;
		int lunarDay;
		int lastLunarMonth = -1;
		for (int i = 0; i < days.length; ++i) {
			long[] lunarDate = LunarConverter.toLunarDate(gregYear, gregMonth + 1, days[i].day);
			lunarMonth = (int)lunarDate[1];
			lunarDay = (int)lunarDate[2];
			// The lunar festival table is fetched again only when the lunar month changes.
			if (lastLunarMonth != lunarMonth) {
				lunarFestivals = FestivalTable.getLunarFestival(lunarMonth);
				lastLunarMonth = lunarMonth;
			}
			days[i].lunarLabel = buildDayLabel(gregMonth, days[i].day, 
				solarTermDates, lunarMonth, lunarDay);
			if (solarFestivals != null) {
				// Gregorian notes are keyed by the Gregorian day and lunar ones by the lunar day;
				// the "(公历)" and "(汉历)" prefixes tell the two kinds apart in one list.
				String solarNote = solarFestivals.get(days[i].day);
				if (solarNote != null) {
					days[i].addNote("(公历)" + solarNote);
				}
			}
			if (lunarFestivals != null) {
				String lunarNote = lunarFestivals.get(lunarDay);
				if (lunarNote != null) {
					days[i].addNote("(汉历)" + lunarNote);
				}
			}
			
		}
	}
	/**
	 * 返回给定年月、日对应的单元格数据。
	 * 注意：无论是上月尾端、当月还是下月开始的日，
	 * 都会映射到它们对应的DayData。并非只有当月的
	 * 日子会映射到当月的DayData，上月尾端和下月开
	 * 头的日子也同样会映射过来，前提是它们在此月中存在。
	 * 
	 * @param year 年。
	 * @param month 月（从0开始）。
	 * @param dayOfMonth 日（从1开始）。
	 * @return 年月日对应的DayData。如果在此MonthData中不存在，返回null。
	 */
	public DayData getDay(int year, int month, int dayOfMonth) {
		DayData day = null;
		if (this.year == year && this.month == month) {
			// year, month为此对象属于的年月。
			day = currentDays[dayOfMonth - 1];
		}
		else if (leadingYear == year && leadingMonth == month) {
			// year, month为上一个月。
			if (leadingDays != null && leadingDays.length != 0) {
				// Leading days are consecutive, so the offset from the first one is the index:
				// with leading days 28, 29, 30, day 30 gives index 2.
				int pos = dayOfMonth - leadingDays[0].day;
				if (pos >= 0) {
					day = leadingDays[pos];
				}
			}
		}
		else if (trailingYear == year && trailingMonth == month) {
			// year, month为下一个月。
			if (trailingDays != null && trailingDays.length != 0
				&& dayOfMonth <= trailingDays[trailingDays.length - 1].day) 
			{
				// Trailing days always begin at 1, so dayOfMonth - 1 is the index.
				day = trailingDays[dayOfMonth - 1];
			}			
		}

		return day;
	}
	/**
	 * 给DayData对象填充老黄历日期文字，和节日注释文字。
	 */
	public synchronized void load() {
		// The flag turns repeat calls into no-ops; without it, addNote would append every festival
		// note again.
		if (loaded) return;
		loadDayLabels(year, month, currentDays);
		loadDayLabels(leadingYear, leadingMonth, leadingDays);
		loadDayLabels(trailingYear, trailingMonth, trailingDays);
		loaded = true;
	}
	/**
	 * 构造给定年，月的数据。
	 * @param year 年。
	 * @param month 月（从0开始）。
	 */
	public synchronized void buildMonth(int year, int month) {
		calendar.set(year, month, 1);
		this.year = year;
		this.month = month;
		// Calendar.SUNDAY is 1, so the leading count is the number of days from Sunday to the 1st,
		// and column 0 is Sunday. With seven columns, a 31-day month that starts on a Wednesday
		// (4) has 3 leading days and 42 - 31 - 3 = 8 trailing days.
		int leadingDays = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		int nOfCurrentDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int trailingDays = weekDays * 6 - nOfCurrentDays - leadingDays;
		// Stepping back to the first leading day gives its year, month and day number. When the
		// 1st is a Sunday nothing moves, so leadingYear and leadingMonth equal year and month.
		// getDay and getCellOfDate test the current month first, so that pair is never matched.
		calendar.add(Calendar.DATE, -leadingDays);
		this.leadingYear = calendar.get(Calendar.YEAR);
		this.leadingMonth = calendar.get(Calendar.MONTH);
		this.leadingDays = new DayData[leadingDays];				
		int day = calendar.get(Calendar.DATE);
		for (int i = 0; i < leadingDays; ++i, ++day) {
			DayData dayData = new DayData();
			dayData.day = day;
			this.leadingDays[i] = dayData;
		}
		
		this.currentDays = new DayData[nOfCurrentDays];
		this.trailingDays = new DayData[trailingDays];

		day = 1;
		DayData[] days = this.currentDays;
		// Walks every cell, skipping the leading ones in row 0. The counter fills currentDays and,
		// once it passes the month's last day, switches to trailingDays and restarts at 1.
		for (int row = 0; row < 6; ++row) {  			
			for (int column = 0; column < weekDays; ++column) {
				if (row != 0 || column >= leadingDays) {
					DayData dayData = new DayData();
					days[day - 1] = dayData;
					dayData.day = day;
					++day;
					if (day > nOfCurrentDays) {
						days = this.trailingDays;
						// The next month's year and month are read from the day after the last
						// day, which also handles December rolling into January.
						calendar.set(year, month, nOfCurrentDays);
						calendar.add(Calendar.DATE, 1);
						this.trailingYear = calendar.get(Calendar.YEAR);
						this.trailingMonth = calendar.get(Calendar.MONTH);
						day = 1;
					}
				}
			}
		}
	}
	/**
	 * 返回给定行列号对应的年月日数据，比如[2013, 4, 20]。
	 * 
	 * @param row 行号。
	 * @param column 列号。
	 * @return 给定行列号对应的年月日数据。如果日期并不在此数据对象中，
	 * 		返回null。
	 */
	public int[] getDateAtCell(int row, int column) {
		if (currentDays == null) return null;
		// Cells in row 0 below the leading count belong to the previous month.
		if (row == 0 && column <= leadingDays.length - 1) {
			return new int[]{leadingYear, leadingMonth, 
				leadingDays[column].day};
		}
		// The linear cell index minus the leading count gives the position: 3 leading days, row 1,
		// column 2 give 6, the 7th day. Past the current days, the remainder indexes the trailing
		// days. The month returned is 0-based.
		int monthDay = 
			weekDays * row + column - leadingDays.length;
		if (monthDay < currentDays.length) {
			return new int[]{year, month, currentDays[monthDay].day};
		}
		monthDay -= currentDays.length;
		if (monthDay < trailingDays.length) {
			return new int[]{trailingYear, trailingMonth, trailingDays[monthDay].day};
		}
		return null;
	}
	public int[] getCellOfDate(int y, int m, int mDay) {
		if (this.year == y && this.month == m) {
			// This is the inverse of getDateAtCell: day 7 with 3 leading days is cell 9, which is
			// row 1, column 2.
			int cellIndex = mDay - 1 + leadingDays.length;
			int row = cellIndex / weekDays;
			return new int[]{row, cellIndex - row * weekDays};
		}
		else if (leadingYear == y && leadingMonth == m) {
			if (leadingDays == null || leadingDays.length == 0
				|| mDay < leadingDays[0].day) 
			{
				return null;
			}
			// Leading days all sit in row 0, at their offset from the first leading day.
			int index = mDay - leadingDays[0].day;
			return new int[]{0, index};
		}
		else if (trailingYear == y && trailingMonth == m) {
			if (trailingDays == null || trailingDays.length == 0
				|| mDay > trailingDays[trailingDays.length - 1].day) 
			{
				return null;
			}
			// Trailing days come after all current days: with 3 leading and 31 current days, day 1
			// is cell 34, which is row 4, column 6.
			int cellIndex = mDay + currentDays.length - 1
				+ leadingDays.length;
			int row = cellIndex / weekDays;
			return new int[]{row, cellIndex - row * weekDays};
		}
		else {
			return null;
		}
	}
}
