/*
 * Holds Chinese text tables for lunar month names, lunar day names and weekday names as interface
 * constants. The day table is filled once by a static helper when the interface is initialized.
 */
package cn.evrolio.chinesecalendar;

public interface CalendarNames {
    /**
     * Twelve entries; index 0 is the first lunar month.
     */
    String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

    String[] LUNAR_DAY_NAMES = buildLunarDayNames();
    
    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus one selects the entry.
     */
    String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    static String[] buildLunarDayNames() {
      // Length 31 lets the day number be the index directly, and index 0 stays null.
      String[] names = new String[31];
      names[1] = "初一";
      names[2] = "初二";
      names[3] = "初三";
      names[4] = "初四";
      names[5] = "初五";
      names[6] = "初六";
      names[7] = "初七";
      names[8] = "初八";
      names[9] = "初九";
      names[10] = "初十";
      names[11] = "十一";
      names[12] = "十二";
      names[13] = "十三";
      names[14] = "十四";
      names[15] = "十五";
      names[16] = "十六";
      names[17] = "十七";
      names[18] = "十八";
      names[19] = "十九";
      names[20] = "二十";
      names[21] = "廿一";
      names[22] = "廿二";
      names[23] = "廿三";
      names[24] = "廿四";
      names[25] = "廿五";
      names[26] = "廿六";
      names[27] = "廿七";
      names[28] = "廿八";
      names[29] = "廿九";
      names[30] = "三十";
      return names;
    }
}
