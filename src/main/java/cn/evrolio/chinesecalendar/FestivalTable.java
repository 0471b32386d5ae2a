/*
 * Builds static lookup tables of solar and lunar festival names, keyed by month and then by day,
 * when the class is first loaded. Each entry is parsed as a two-digit month, a two-digit day, an
 * optional '*' or ' ' marker and the name, and the marker is dropped. getSolarFestival and
 * getLunarFestival return one month's day-to-name map, or null when that month has no entries.
 */
package cn.evrolio.chinesecalendar;

import android.util.SparseArray;

public class FestivalTable {
	private static final SparseArray<SparseArray<String>> solarFestivals = new SparseArray<SparseArray<String>>();
	private static final SparseArray<SparseArray<String>> lunarFestivals = new SparseArray<SparseArray<String>>();
	private static final String[] SOLAR_FESTIVAL_DATA = { "0101*元旦", "0214 情人节",
			"0308 妇女节", "0312 植树节", "0315 消费者权益日", "0401 愚人节", "0501 劳动节",
			"0504 青年节", "0512 护士节", "0601 儿童节", "0701 建党节", "0801 建军节",
			"0808 父亲节", "0909 毛泽东逝世纪念", "0910 教师节", "0928 孔子诞辰",
			"1001*国庆节", "1006 老人节", "1024 联合国日", "1112 孙中山诞辰",
			"1220 澳门回归", "1225 圣诞节", "1226 毛泽东诞辰" };
	private static final String[] LUNAR_FESTIVAL_DATA = { "0101*春节",
			"0115 元宵节", "0505 端午节", "0707 情人节", "0815 中秋节", "0909 重阳节",
			"1208 腊八节", "1224 小年" };

	static {
		initFestivals();
	}

	public static SparseArray<String> getSolarFestival(int month) {
		return solarFestivals.get(month);
	}

	/**
	 * Skips leading '*' and ' ' characters, so "*元旦" becomes "元旦" and " 情人节" becomes "情人节".
	 */
	private static String stripPrefix(String s) {
		int i = 0;
		int len = s.length();
		for (; i < len; i++) {
			char c = s.charAt(i);
			if (c != '*' && c != ' ')
				break;
		}
		// a string made only of markers is returned unchanged
		if (i >= len)
			i = 0;
		if (i != 0)
			return s.substring(i);
		return s;
	}

	private static void initFestivals() {
		loadFestivals(solarFestivals, SOLAR_FESTIVAL_DATA);
		loadFestivals(lunarFestivals, LUNAR_FESTIVAL_DATA);

	}

	private static void loadFestivals(SparseArray<SparseArray<String>> map,
			String[] festivalValues) {
		for (int i = 0; i < festivalValues.length; i++) {
			String value = festivalValues[i].trim();
			// For "0101*元旦" this takes month "01", day "01" and name "元旦", which Integer.valueOf
			// turns into keys 1 and 1. Month keys run 1 to 12 as the data is written, and an entry
			// shorter than four characters throws while the class loads.
			String month = value.substring(0, 2);
			String day = value.substring(2, 4);
			String name = stripPrefix(value.substring(4));
			int monthKey = Integer.valueOf(month);
			int dayKey = Integer.valueOf(day);
			SparseArray<String> monthMap = map.get(monthKey);
			if (monthMap == null) {
				monthMap = new SparseArray<String>();
				map.put(monthKey, monthMap);
			}
			// A second entry for the same month and day replaces the first.
			monthMap.put(dayKey, name);
		}
	}

	/**
	 * The lunar data covers only months 1, 5, 7, 8, 9 and 12, so any other month returns null.
	 */
	public static SparseArray<String> getLunarFestival(int month) {
		return lunarFestivals.get(month);
	}

}
