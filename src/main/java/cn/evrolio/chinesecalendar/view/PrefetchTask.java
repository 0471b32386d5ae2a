/*
 * Loads the current month, then the previous and next months, through the model on the executor
 * thread, using the view's scratchCalendar.
 */
package cn.evrolio.chinesecalendar.view;

import java.util.Calendar;

class PrefetchTask implements Runnable {

	final MonthView view;

	PrefetchTask(MonthView monthView) {
		this.view = monthView;
	}

	@Override
	public void run() {
		this.view.scratchCalendar.set(this.view.model.getCurrent().year,
				this.view.model.getCurrent().month, 1);
		this.view.model.getMonthAt(
				this.view.scratchCalendar.getTimeInMillis()).load();
		this.view.scratchCalendar.add(Calendar.MONTH, -1);
		view.model.getMonthAt(view.scratchCalendar.getTimeInMillis()).load();
		// After stepping back one month, adding two lands on the next month, so a current March
		// loads March, February and April.
		view.scratchCalendar.add(Calendar.MONTH, 2);
		this.view.model.getMonthAt(view.scratchCalendar.getTimeInMillis())
				.load();
	}
}
