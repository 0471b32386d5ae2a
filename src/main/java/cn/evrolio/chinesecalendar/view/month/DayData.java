/*
 * Mutable per-cell data: day of month, lunar label and festival notes, filled by MonthData. notes
 * stays null until the first addNote call.
 */
package cn.evrolio.chinesecalendar.view.month;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天的注释数据。
 */
public class DayData {
	public int day;
	/**
	 * 此日的老黄历文字。一般是类型为"初一"、"二十"的文字。
	 * 如果是初一，则为"二月"、"十月"这样的文字。
	 */
	public String lunarLabel;
	/**
	 * 汉历或公历的节日/日注。比如"国庆"、"端午"。
	 * 可以同时有多个节日注释集中在同一日，所以用一个字符串
	 * 表来表示。
	 */
	public List<String> notes;
	public void addNote(String note) {
		if (notes == null) {
			notes = new ArrayList<String>();
		}
		notes.add(note);
	}
}
