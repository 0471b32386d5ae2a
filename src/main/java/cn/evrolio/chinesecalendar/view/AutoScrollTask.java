/*
 * Animates scrollOffset.x off screen after a fling, reposting itself on the MonthView every 10 ms.
 * Each tick moves two tenths of the clip width. Past one width plus a tenth, it either shifts the
 * month, resets to zero and runs again when advance is set, or switches one month and ends.
 */
package cn.evrolio.chinesecalendar.view;

class AutoScrollTask implements Runnable {

	private float step;
	private float distance;
	private boolean toLeft;
	private boolean advance;
	final MonthView view;

	public AutoScrollTask(MonthView view) {
		this.view = view;
		// Width is captured at construction, and MonthView rebuilds this task after each attach.
		// Width 1000 gives step 100, distance 1100 and 200 per tick, so a leftward run stops on
		// the sixth tick at -1200.
		this.step = (this.view.calendarRenderer.getClipBounds().width() / 10f);
		this.distance = this.step + this.view.calendarRenderer.getClipBounds().width();
	}

	public void setDirection(boolean toLeft) {
		this.toLeft = toLeft;
	}

	public void setAdvance(boolean advance) {
		this.advance = advance;
	}

	@Override
	public void run() {
		boolean shouldStop;
		if (this.toLeft) {
			this.view.scrollOffset.x -= this.step * 2f;
			shouldStop = this.view.scrollOffset.x <= -this.distance;
		} else {
			this.view.scrollOffset.x += this.step * 2f;
			shouldStop = this.view.scrollOffset.x >= this.distance;
		}
		if (shouldStop) {
			if (this.advance) {
				int delta = !this.toLeft ? -1 : 1;
				this.view.model.shiftMonth(delta);
				this.view.scrollOffset.x = 0f;
				// In advance mode the task keeps reposting until MonthView.cancelCallbacks removes
				// it, for example after a tap.
				this.view.postDelayed(this, 10L);
			} else {
				if (this.toLeft) {
					this.view.nextMonth();
				} else {
					this.view.previousMonth();
				}
			}
		} else {
			this.view.beginScroll();
			this.view.postDelayed(this, 10L);
		}
	}
}
