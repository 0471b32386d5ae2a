/*
 * Checks the lunar labels, solar terms and festival notes that MonthData builds for a month's
 * grid. It also checks LunarConverter across a leap month and a lunar new year, and
 * LunarCalendar's term days in China time. MonthData is loaded through MonthController from a
 * mid-month instant, then load() is called.
 */
package cn.evrolio.chinesecalendar.view.month;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.evrolio.chinesecalendar.LunarCalendar;
import cn.evrolio.chinesecalendar.LunarConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MonthDataTest {

  /**
   * Loads a month as MonthView does: through the controller, then load.
   */
  private static MonthData load(int year, int month) {
    // Day 15 of a zero-based Calendar month, so the instant is inside the wanted month.
    MonthData data = new MonthController().getMonthAt(
        new GregorianCalendar(year, month, 15).getTimeInMillis());
    data.load();
    return data;
  }

  @Test
  public void monthGridHasLunarLabelsTermsAndNotes() {
    MonthData october = load(2025, Calendar.OCTOBER);
    // October 2025 has three leading September days, 31 current days and 8 trailing days, making
    // 42 cells: six rows of seven.
    assertEquals(3, october.leadingDays.length);
    assertEquals(8, october.trailingDays.length);
    assertEquals("初七", october.leadingDays[0].lunarLabel);
    assertEquals(Arrays.asList("(公历)国庆节"), october.currentDays[0].notes);
    assertEquals("十五", october.currentDays[5].lunarLabel);
    assertEquals(Arrays.asList("(公历)老人节", "(汉历)中秋节"), october.currentDays[5].notes);
    // Index 7 is October 8. Its term name replaces the lunar day, and a day with no notes holds
    // null rather than an empty list.
    assertEquals("寒露", october.currentDays[7].lunarLabel);
    assertNull(october.currentDays[7].notes);
    // Index 20 is October 21, the first day of the lunar ninth month, and it is labelled with the
    // month name.
    assertEquals("九月", october.currentDays[20].lunarLabel);
    assertEquals("霜降", october.currentDays[22].lunarLabel);
    assertEquals(Arrays.asList("(汉历)重阳节"), october.currentDays[28].notes);
    // Trailing index 6 is November 7.
    assertEquals("立冬", october.trailingDays[6].lunarLabel);
  }

  @Test
  public void leapMonthKeepsItsNumber() {
    // June 25 and July 25 both read as month 6 day 1, because the second is the leap sixth month
    // and keeps its number.
    assertArrayEquals(new long[] { 2025, 6, 1 }, LunarConverter.toLunarDate(2025, 6, 25));
    assertArrayEquals(new long[] { 2025, 6, 1 }, LunarConverter.toLunarDate(2025, 7, 25));
    assertEquals("六月", load(2025, Calendar.JULY).currentDays[24].lunarLabel);
  }

  @Test
  public void yearBoundaries() {
    // The lunar new year falls on 2026-02-17, so the day before is still in lunar 2025, month 12.
    assertArrayEquals(new long[] { 2025, 12, 29 }, LunarConverter.toLunarDate(2026, 2, 16));
    assertArrayEquals(new long[] { 2026, 1, 1 }, LunarConverter.toLunarDate(2026, 2, 17));
    MonthData december = load(2025, Calendar.DECEMBER);
    // December's first trailing day is January 1, and index 4 is January 5.
    assertEquals(Arrays.asList("(公历)元旦"), december.trailingDays[0].notes);
    assertEquals("小寒", december.trailingDays[4].lunarLabel);
  }

  /**
   * China time decides the day: 2025's 冬至 falls at 23:03 and 2021's at 23:59 on December 21.
   */
  @Test
  public void solarTermsFallOnChinaDays() {
    assertArrayEquals(new int[] { 7, 21 }, LunarCalendar.getSolarTermDates(2025, 12));
    assertEquals(21, LunarCalendar.getSolarTermDates(2021, 12)[1]);
    assertArrayEquals(new int[] { 7, 22 }, LunarCalendar.getSolarTermDates(2024, 8));
    assertArrayEquals(new int[] { 5, 20 }, LunarCalendar.getSolarTermDates(2026, 4));
  }
}
