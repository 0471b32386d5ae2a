/*
 * Animates the year slide by moving view.slideOffset.offset two tenths of the clip width every 10
 * ms until it passes one width plus a tenth. It then calls nextYear for a leftward slide or
 * previousYear otherwise, and both clear slideOffset through endScroll. handleSwipe sets
 * slideOffset before the first run.
 */
package cn.evrolio.chinesecalendar.view;

class SlideTask implements Runnable {
	final MonthView view;
	private boolean toLeft;
	private float step;
	private float distance;

	public SlideTask(MonthView view) {
		this.view = view;
		this.step = (this.view.calendarRenderer.getClipBounds().width() / 10f);
		this.distance = this.step
				+ this.view.calendarRenderer.getClipBounds().width();
	}

	public void setDirection(boolean toLeft) {
		this.toLeft = toLeft;
	}

	@Override
	public void run() {
		boolean shouldStop;
		if (this.toLeft) {
			this.view.slideOffset.offset -= this.step * 2f;
			shouldStop = this.view.slideOffset.offset <= -this.distance;
		} else {
			view.slideOffset.offset += this.step * 2f;
			shouldStop = this.view.slideOffset.offset >= this.distance;
		}
		if (shouldStop) {
			if (this.toLeft) {
				this.view.nextYear();
			} else {
				this.view.previousYear();
			}
		} else {
			this.view.invalidate();
			this.view.postDelayed(this, 10L);
		}
	}
}
