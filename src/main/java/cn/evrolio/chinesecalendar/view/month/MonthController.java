/*
 * Keeps the current MonthData, the selected date and a cache of built months, and notifies two
 * listeners. selectTimeMillis looks up or builds the month through getMonthAt, makes it current
 * and fires the month listener. shiftMonth steps from the current month, so selectTimeMillis must
 * have run first. selectDate stores a date and fires the selection listener only when the date
 * differs from the stored one. Months come back built but not loaded; MonthData.load fills in
 * their labels.
 */
package cn.evrolio.chinesecalendar.view.month;

import android.util.SparseArray;

import java.util.Calendar;

/**
 * 此类责任：管理被选中日，月数据，某些日期/时间到月
 * 数据的缓存，给定的监听器事件的分发。
 *
 */
public class MonthController {
	private SparseArray<MonthData> cache = new SparseArray<MonthData>();
	private Calendar calendar = Calendar.getInstance();
	private MonthData current;
	private MonthChangeListener selectionListener;
	private int[] selectedDate;
	private MonthChangeListener monthListener;
	private static int cacheKey(int year, int month) {
		// Months are 0-based and below 100, so each year and month pair gets its own key.
		return 100 * year + month;
	}
	private void fireMonthListener() {
		if (monthListener != null) {
			monthListener.onChanged();
		}
	}
	private void fireSelectionListener() {
		if (selectionListener != null) {
			selectionListener.onChanged();
		}
	}
	/**
	 * @return 当前月数据，即最近一次由{@link #selectTimeMillis(long)}
	 * 		选中的月数据。
	 */
	public MonthData getCurrent() {
		return current;
	}
	/**
	 * 选中由时间指定的月对象。在此方法中，同时更新当前月控制引用，
	 * 并触发fireMonthListener()。
	 * @param timeMillis 选中时间，使用
	 * {@link java.util.Calendar#setTimeInMillis(long) setTimeInMillis(long)}
	 * 参数的数值。
	 * 
	 */
	public synchronized MonthData selectTimeMillis(long timeMillis) {
		this.current = getMonthAt(timeMillis);
		fireMonthListener();
		return this.current;
	}
	/**
	 * 从当前月加上给定的增量，构建月数据，并更新当前月数据的引用。
	 * 
	 * @param amount 月份增量。
	 */
	public synchronized void shiftMonth(int amount) {
		// Setting the day to 1 keeps the add from clamping, so the result is the 1st of the target
		// month, even across year ends.
		calendar.set(current.year, current.month, 1);
		calendar.add(Calendar.MONTH, amount);
		selectTimeMillis(calendar.getTimeInMillis());
	}
	/**
	 * 选中给定日期。
	 * 调用{@link #fireSelectionListener()}，通知给定的selectionListener。
	 * @param year 年。
	 * @param month 月（从0开始）。
	 * @param day 日（从1开始）。
	 */
	public synchronized void selectDate(int year, int month, int day) {
		if (selectedDate != null) {
			// Repeating the stored date returns early, so the listener fires only when the date
			// really changes.
			if (year == selectedDate[0] && month == selectedDate[1] && day == selectedDate[2]) {
				return;
			}
		}
		else {
			// The array is created once and overwritten in place afterwards, so an array obtained
			// from getSelectedDate sees later selections.
			selectedDate = new int[3];
		}
		selectedDate[0] = year;
		selectedDate[1] = month;
		selectedDate[2] = day;
		fireSelectionListener();
	}

	/**
	 * 设置当前月数据变化监听器，由{@link #selectTimeMillis(long)}触发。
	 * @param listener 监听器。
	 */
	public void setMonthListener(MonthChangeListener listener) {
		this.monthListener = listener;
	}
	
	/**
	 * @param timeMillis 时间的毫秒格式数据，同
	 * {@link java.util.Calendar#setTimeInMillis(long)}的参数。
	 * @return 给定时间的月数据。可能是从缓存中取的，也可能是
	 * 		新构建的。
	 */
	public synchronized MonthData getMonthAt(long timeMillis) {
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int key = cacheKey(year, month);
		MonthData data = cache.get(key);
		// A missing month is built and cached here; its labels are not loaded.
		if (data == null) {
			data = new MonthData();
			cache.put(key, data);
			data.buildMonth(year, month);
		}
		return data;
	}
	/**
	 * 设置选中日期变化监听器，由{@link #selectDate(int, int, int)}触发。
	 * @param listener 监听器。
	 */
	public void setSelectionListener(MonthChangeListener listener) {
		this.selectionListener = listener;
	}
	/**
	 * 取得被选中日期。
	 * @return 被选中日期，格式为长度为3的int数组，分别为年、月、日（从1开始）。
	 * 	如果没有被选中日期，那么值为null。
	 */
	public int[] getSelectedDate() {
		return selectedDate;
	}
}
