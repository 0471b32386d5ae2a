package cn.evrolio.chinesecalendar;

/**
 * Chinese label tables; each array documents its own indexing.
 */
public interface CalendarNames {
    /**
     * Twelve entries, with index 0 for the first month.
     */
    String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

    /**
     * Indexed by day of month 1 to 30; index 0 stays null.
     */
    String[] LUNAR_DAY_NAMES = buildLunarDayNames();
    
    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus one gives the index.
     */
    String[] WEEKDAY_NAMES = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

    /**
     * Runs once, when the interface is initialized.
     */
    static String[] buildLunarDayNames() {
      String[] LUNAR_DAY_NAMES = new String[31];
      LUNAR_DAY_NAMES[1] = "初一";
      LUNAR_DAY_NAMES[2] = "初二";
      LUNAR_DAY_NAMES[3] = "初三";
      LUNAR_DAY_NAMES[4] = "初四";
      LUNAR_DAY_NAMES[5] = "初五";
      LUNAR_DAY_NAMES[6] = "初六";
      LUNAR_DAY_NAMES[7] = "初七";
      LUNAR_DAY_NAMES[8] = "初八";
      LUNAR_DAY_NAMES[9] = "初九";
      LUNAR_DAY_NAMES[10] = "初十";
      LUNAR_DAY_NAMES[11] = "十一";
      LUNAR_DAY_NAMES[12] = "十二";
      LUNAR_DAY_NAMES[13] = "十三";
      LUNAR_DAY_NAMES[14] = "十四";
      LUNAR_DAY_NAMES[15] = "十五";
      LUNAR_DAY_NAMES[16] = "十六";
      LUNAR_DAY_NAMES[17] = "十七";
      LUNAR_DAY_NAMES[18] = "十八";
      LUNAR_DAY_NAMES[19] = "十九";
      LUNAR_DAY_NAMES[20] = "二十";
      LUNAR_DAY_NAMES[21] = "廿一";
      LUNAR_DAY_NAMES[22] = "廿二";
      LUNAR_DAY_NAMES[23] = "廿三";
      LUNAR_DAY_NAMES[24] = "廿四";
      LUNAR_DAY_NAMES[25] = "廿五";
      LUNAR_DAY_NAMES[26] = "廿六";
      LUNAR_DAY_NAMES[27] = "廿七";
      LUNAR_DAY_NAMES[28] = "廿八";
      LUNAR_DAY_NAMES[29] = "廿九";
      LUNAR_DAY_NAMES[30] = "三十";
      return LUNAR_DAY_NAMES;
    }
}
