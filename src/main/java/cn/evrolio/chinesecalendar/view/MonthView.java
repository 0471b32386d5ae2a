/*
 * Draws a month calendar and turns touch gestures into month and year navigation. A
 * GestureDetector drives onScroll, onFling and taps: drags move scrollOffset and draw the
 * neighbouring month beside the current one, and flings and releases hand off to AutoScrollTask or
 * SnapBackTask. A second finger followed by a quick horizontal swipe runs SlideTask over a
 * SlideOffset to change the year. These tasks repost every 10 ms and share the view's package
 * fields, and each start method first calls cancelCallbacks. Month data for the current month and
 * its neighbours loads on a single-thread executor.
 */
package cn.evrolio.chinesecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.evrolio.chinesecalendar.view.month.MonthController;
import cn.evrolio.log.Logger;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MonthView extends View implements GestureDetector.OnGestureListener {

	private GestureDetector gestureDetector;
	private PointF downPoint;
	/**
	 * True during a one-finger drag until a fling takes over; ACTION_UP then snaps back.
	 */
	private boolean scrolled;
	/**
	 * Makes onDraw use drawSwipe, placing the current month and an adjacent month at
	 * scrollOffset.x.
	 */
	private boolean drawingOffset;
	CalendarDrawer calendarRenderer;
	/**
	 * Scratch calendar for drawing on the UI thread; scratchCalendar is kept separate for
	 * PrefetchTask on the executor thread.
	 */
	final Calendar displayedMonth = Calendar.getInstance();
	final Calendar scratchCalendar = Calendar.getInstance();
	/**
	 * Set only for a rapid-fling auto-scroll, so that a tap stops the scroll instead of selecting
	 * a day.
	 */
	private boolean pendingMonthChange;
	private FlingTracker flingTracker = new FlingTracker();
	private SlideTask slideTask;
	private AutoScrollTask autoScrollTask;
	private SnapBackTask snapBackTask;
	private ExecutorService executor;
	private Future<?> prefetchFuture;
	MonthController model;
	/**
	 * Drag offset in pixels, written by onScroll and stepped by AutoScrollTask and SnapBackTask.
	 */
	PointF scrollOffset;
	/**
	 * Non-null only during a year slide, and onDraw checks it before every other mode.
	 */
	SlideOffset slideOffset;

	private void selectDay(float x, float y) {
		// A touch outside any cell, or on a cell without a date, selects nothing.
		int[] cell = calendarRenderer.getCellAt(x, y);
		if (cell != null) {
			int[] date = model.getCurrent().getDateAtCell(cell[0],
					cell[1]);
			if (date != null) {
				model.selectDate(date[0], date[1], date[2]);
				invalidate();
			}
		}
	}

	private void init(Context context) {
		scrollOffset = new PointF();
		model = new MonthController();
		executor = Executors.newSingleThreadExecutor();

		this.model.selectTimeMillis(this.displayedMonth.getTimeInMillis());
		this.gestureDetector = new GestureDetector(context, this);
	}

	public MonthView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);

		init(context);
	}

	private void drawSwipe(Canvas canvas) {
		this.displayedMonth.set(this.model.getCurrent().year,
				this.model.getCurrent().month, 1);
		Rect rect = this.calendarRenderer.getClipBounds();
		canvas.translate(this.scrollOffset.x, 0.0F);
		this.calendarRenderer.draw(canvas, this.model.getCurrent());
		// The neighbour sits one width plus a tenth away. With width 1000 and scrollOffset.x 300,
		// the current month is drawn at 300 and the previous month at 300 - 1100 = -800.
		float offset = rect.width() + rect.width() / 10.0F;
		if (this.scrollOffset.x > 0.0F) {
			offset = -offset;
			this.displayedMonth.add(Calendar.MONTH, -1);
		} else {
			this.displayedMonth.add(Calendar.MONTH, 1);
		}
		// This translate adds to the earlier one rather than replacing it.
		canvas.translate(offset, 0.0F);
		this.calendarRenderer.draw(canvas, model.getMonthAt(this.displayedMonth
				.getTimeInMillis()));
	}

	private void handleTap(MotionEvent motionEvent) {
		if (this.pendingMonthChange) {
			cancelCallbacks();
			this.endScroll();
		} else {
			this.selectDay(motionEvent.getX(), motionEvent.getY());
		}
	}

	private void startSlide(boolean toLeft) {
		cancelCallbacks();
		if (this.slideTask == null) {
			this.slideTask = new SlideTask(this);
		}
		this.slideTask.setDirection(toLeft);
		this.postDelayed(this.slideTask, 10L);
	}

	private void startAutoScroll(boolean toLeft, boolean fling) {
		cancelCallbacks();
		if (this.autoScrollTask == null) {
			this.autoScrollTask = new AutoScrollTask(this);
		}
		autoScrollTask.setDirection(toLeft);
		autoScrollTask.setAdvance(fling);
		this.postDelayed(this.autoScrollTask, 10L);
		this.pendingMonthChange = fling;
	}

	private void handleSwipe(MotionEvent event) {
		long timeDiff = event.getEventTime() - event.getDownTime();
		// Only a second-finger gesture of at most 1000 ms that moves at least 100 px sideways
		// slides the year; a distX of -150 ends in nextYear.
		if (timeDiff <= 1000L) {
			float distX = event.getX() - this.downPoint.x;
			boolean xTooSmall = (distX < 100.0F) && (distX > -100.0F);
			if (!xTooSmall) {
				this.slideOffset = new SlideOffset(this);
				startSlide(distX < 0.0F);
			}
		}
	}

	private void prefetchMonths() {
		if ((this.prefetchFuture != null) && (!this.prefetchFuture.isDone())) {
			// cancel(false) drops a queued prefetch but lets a running one finish.
			this.prefetchFuture.cancel(false);
		}
		this.prefetchFuture = this.executor.submit(new PrefetchTask(this));
	}

	final void endScroll() {
		this.drawingOffset = false;
		this.slideOffset = null;
		invalidate();
	}

	final void beginScroll() {
		this.drawingOffset = true;
		this.slideOffset = null;
		invalidate();
	}

	private void cancelCallbacks() {
		removeCallbacks(this.autoScrollTask);
		removeCallbacks(this.snapBackTask);
		removeCallbacks(this.slideTask);
		// This also clears pendingMonthChange, so a later tap selects a day again.
		this.pendingMonthChange = false;
	}

	private void startSnapBack() {
		cancelCallbacks();
		if (this.snapBackTask == null) {
			this.snapBackTask = new SnapBackTask(this);
		}
		this.postDelayed(this.snapBackTask, 10L);
	}

	public MonthView(Context context) {
		super(context);

		init(context);
	}

	public MonthView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public void previousMonth() {
		this.model.shiftMonth(-1);
		endScroll();
	}

	public void nextMonth() {
		this.model.shiftMonth(1);
		endScroll();
	}

	public void previousYear() {
		this.model.shiftMonth(-12);
		endScroll();
	}

	public void nextYear() {
		this.model.shiftMonth(12);
		endScroll();
	}

	public MonthController getModel() {
		return this.model;
	}

	@Override
	protected void onAttachedToWindow() {
		Logger.logVerbose("MonthView#onAttachedToWindow");
		super.onAttachedToWindow();
		this.calendarRenderer = new CalendarDrawer(model);
		// The tasks are nulled so they are rebuilt with the new renderer's clip width.
		this.autoScrollTask = null;
		this.snapBackTask = null;
		this.slideTask = null;
		// A view attached again after onDetachedFromWindow needs a new executor.
		if (this.executor.isShutdown()) {
			this.executor = Executors.newSingleThreadExecutor();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		Logger.logVerbose("MonthView#onDetachedFromWindow");
		super.onDetachedFromWindow();
		this.executor.shutdownNow();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first draw only initializes the renderer and requests layout so onMeasure can pick
		// up the grid height; the month itself is drawn on a later pass.
		if (!this.calendarRenderer.isInitialized()) {
			this.calendarRenderer.initialize(canvas);
			this.requestLayout();
		} else if (this.slideOffset != null) {
			this.slideOffset.draw(canvas);
		} else if (this.drawingOffset) {
			this.drawSwipe(canvas);
		} else {
			model.getCurrent().load();
			this.calendarRenderer.draw(canvas, model.getCurrent());
			// Each settled draw resubmits the neighbour prefetch.
			prefetchMonths();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// While a second finger is down, the gesture is left to handleSwipe.
		if (this.downPoint != null) {
			return true;
		}

		// Clearing scrolled keeps ACTION_UP, handled after the detector in onTouchEvent, from also
		// starting a snap back.
		this.scrolled = false;
		this.flingTracker.addVelocity(velocityX);
		// More than 100 px to the right moves to the previous month and more than 100 px to the
		// left moves to the next; anything shorter springs back.
		if (e2.getX() - e1.getX() > 100.0F) {
			this.startAutoScroll(false, this.flingTracker.isRapidFling());
		} else if (e2.getX() - e1.getX() < -100.0F) {
			this.startAutoScroll(true, this.flingTracker.isRapidFling());
		} else {
			this.startSnapBack();
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		this.handleTap(e);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// calendarRenderer is created in onAttachedToWindow, and a height of 0 or less keeps the
		// default measurement.
		float height = this.calendarRenderer.getGridHeight();
		if (height > 0.0F)
			this.setMeasuredDimension(this.getMeasuredWidth(), (int) height);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		this.cancelCallbacks();
		if (this.downPoint == null) {
			this.scrolled = true;
			// The offset is the total displacement since the down event, not the per-event
			// distance.
			this.scrollOffset.x = (e2.getX() - e1.getX());
			this.scrollOffset.y = (e2.getY() - e1.getY());
			this.beginScroll();
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		this.handleTap(event);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		int type = e.getActionMasked();
		// The detector sees the event before the UP handling below, so onFling runs first.
		this.gestureDetector.onTouchEvent(e);
		if (type == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger records the start point that switches the gesture to the year slide.
			this.downPoint = new PointF(e.getX(), e.getY());
		} else if (type == MotionEvent.ACTION_UP || type == MotionEvent.ACTION_CANCEL) {
			// A cancelled drag springs back too, but starts no year slide.
			if (this.scrolled) {
				this.startSnapBack();
				this.scrolled = false;
			}
			if (this.downPoint != null) {
				if (type == MotionEvent.ACTION_UP) {
					this.handleSwipe(e);
				}
				this.downPoint = null;
			}
		}
		// Returning true keeps the view receiving the rest of the gesture.
		return true;
	}
}
