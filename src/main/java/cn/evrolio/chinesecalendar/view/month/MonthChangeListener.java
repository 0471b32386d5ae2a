/*
 * Single no-argument callback; MonthController calls it after month or selection changes.
 */
package cn.evrolio.chinesecalendar.view.month;

/**
 * 月/注释变化监听器。
 */
public interface MonthChangeListener {
	public void onChanged();
}
