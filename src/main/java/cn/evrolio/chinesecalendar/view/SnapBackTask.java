/*
 * Moves scrollOffset.x back toward zero every 10 ms after a released drag or a short fling, then
 * ends drag drawing with endScroll.
 */
package cn.evrolio.chinesecalendar.view;

class SnapBackTask implements Runnable {

	final MonthView view;
	private float step;

	public SnapBackTask(MonthView monthView) {
		this.view = monthView;
		// Each tick moves twice this fifth of the width, so width 1000 with x 500 goes 500, 100,
		// -300, and then endScroll stops drawing the offset.
		this.step = (this.view.calendarRenderer.getClipBounds().width() / 10f) * 2f;
	}

	@Override
	public void run() {
		boolean shouldEnd = false;
		if (this.view.scrollOffset.x > 0.0F) {
			this.view.scrollOffset.x -= this.step * 2;
			shouldEnd = this.view.scrollOffset.x <= 0.0F;
		} else {
			this.view.scrollOffset.x += this.step * 2;
			shouldEnd = this.view.scrollOffset.x >= 0.0F;
		}
		if (shouldEnd) {
			this.view.endScroll();
		} else {
			this.view.beginScroll();
			this.view.postDelayed(this, 10L);
		}
	}
}
