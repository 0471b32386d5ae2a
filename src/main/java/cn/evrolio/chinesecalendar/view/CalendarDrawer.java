/*
 * Paints a month grid onto an Android Canvas: a weekday header, six rows of day cells with the
 * Gregorian day number and a lunar label, faded colors for days outside the month, a red corner
 * triangle on days with notes, and highlight fills for the selected day and for today.
 * initialize(Canvas) must run first, because it lays out the column and row edge arrays from the
 * canvas clip and sizes all text; draw throws if it has not. draw paints background, grid, header
 * and month in that order, so each later layer covers the earlier ones. It reads days from the
 * MonthData passed in and the selected date from the MonthController. One Paint and one
 * text-bounds Rect are shared by every step, so callers set color and size right before each
 * drawing call.
 */
package cn.evrolio.chinesecalendar.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.evrolio.chinesecalendar.CalendarNames;
import cn.evrolio.chinesecalendar.view.month.DayData;
import cn.evrolio.chinesecalendar.view.month.MonthController;
import cn.evrolio.chinesecalendar.view.month.MonthData;

import java.util.Calendar;

public class CalendarDrawer {
	private static final int weekDays = MonthData.weekDays;
	private static final int colorBackground = Color.rgb(252, 246, 232);
	private static final int colorGrid = Color.rgb(160, 157, 147);
	private static final int colorText = Color.rgb(57, 56, 53);
	private static final int colorTextFaded = Color.argb(128, 57, 56, 53);
	private static final int colorHoliday = Color.rgb(184, 80, 76);
	private static final int colorHolidayFaded = Color.argb(128, 184, 80, 76);
	private static final int colorSaturday = Color.rgb(0, 110, 150);
	private static final int colorSaturdayFaded = Color.argb(128, 0, 110, 150);
	private static final int colorSelected = Color.rgb(131, 190, 236);
	private static final int colorMarked = Color.rgb(0, 128, 0);
	/**
	 * Column 0 gets the holiday color and the last column the Saturday color, which matches
	 * MonthData, whose rows start on Sunday.
	 */
	private static int columnTextColor(int column) {
		return column == 0 ? colorHoliday :
			column == weekDays - 1 ? colorSaturday :
			colorText;
	}
	/**
	 * Used for days of the previous or next month: the same per-column hue as columnTextColor, at
	 * alpha 128 of 255.
	 */
	private static int columnMutedColor(int column) {
		return fadedColorForColumn(column);
	}
	/**
	 * @param columnIndex 列号。
	 * @return 返回列号对应的浅色颜色。可用于周头文字的颜色。
	 */
	private static int fadedColorForColumn(int columnIndex) {
		return 
			columnIndex == 0 ? colorHolidayFaded : 
			columnIndex == weekDays - 1? colorSaturdayFaded :
			colorTextFaded;
	}
	/**
	 * Today's year, 0-based month and day are taken once, when the drawer is constructed;
	 * drawMonth uses them to find the today cell.
	 */
	private final Calendar today = Calendar.getInstance();
	private final int[] todayDate = new int[]{
		today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)
	};
	private float dayTextSize;
	private float lunarTextSize;
	private float weekTextSize;
	/**
	 * 计算并修改{@link #weekTextSize}，以让周头文字能够完全
	 * 放入一个宽度为cellWidth的框里。
	 * @param cellWidth 单元格宽度。
	 */
	private void fitWeekHeaderTextSize(float cellWidth) {
		// The height limit of 100 cell widths leaves the width as the limit that binds; the fitted
		// size is left in paint and copied into weekTextSize.
		Paint paint = this.paint;
		fitTextSize(paint, CalendarNames.WEEKDAY_NAMES[0], 
			cellWidth, 100 * cellWidth);
		weekTextSize = paint.getTextSize();
	}
	/**
	 * rightEdge picks the right edge of the cell (column + rightEdge) and bottomEdge the bottom edge
	 * (row + bottomEdge). The filled path is a right triangle whose legs, each markLength long, run
	 * inward from that corner; (1, 0) is the top right corner.
	 */
	private void drawCornerMark(int row, int column, int rightEdge, int bottomEdge, float markLength) {
		Path path = new Path();
		path.moveTo(columnEdges[column + rightEdge], rowEdges[row + bottomEdge]);
		path.rLineTo(rightEdge == 0 ? markLength : -markLength, 0);
		path.rLineTo(rightEdge == 0 ? -markLength : markLength,
				bottomEdge != 0 ? -markLength : markLength);
		canvas.drawPath(path, paint);
	}
	private void drawDayCell(int row, int column, DayData day, 
		int bgColor, int frColor, float dayBaseline, float lunarBaseline, 
		float dayHeight, float lunarHeight, float cornerMarkLength) 
	{
		final Canvas canvas = this.canvas;
		final Paint paint = this.paint;
		// A bgColor of 0 (fully transparent) skips the fill, and drawDays passes 0 for plain
		// cells; the highlight passes fill the whole cell over the grid lines.
		if (bgColor != 0) {
			paint.setColor(bgColor);
			canvas.drawRect(getCellRect(row, column), paint);
		}
		paint.setColor(frColor);
		paint.setTextSize(dayTextSize);
		// The text sits centered on the cell's x midpoint only because draw sets
		// Paint.Align.CENTER before drawMonth runs.
		canvas.drawText(String.valueOf(day.day), columnEdges[column] + 0.5f * cellWidth, dayBaseline, paint);	
		if (day.lunarLabel != null) {
			paint.setTextSize(lunarTextSize);
			canvas.drawText(day.lunarLabel, columnEdges[column] + 0.5f * cellWidth, lunarBaseline, paint);
		}
		// 绘制日注事。
		if (day.notes != null && !day.notes.isEmpty()) {
			// A day with notes gets a red triangle in its top right corner, drawn after the texts
			// and over any background fill.
			paint.setColor(Color.RED);
			drawCornerMark(row, column, 1, 0, cornerMarkLength);
		}
	}

	/**
	 * 调整给定paint的TextSize，以使paint绘制给定字符串时，绘出
	 * 的图形可以完全显示在一个宽度为width，高度为height的框里。
	 * @param paint TextSize将被修改的paint。
	 * @param text 待绘制字符串。
	 * @param width 宽度限制。
	 * @param height 高度限制。
	 */
	private void fitTextSize(Paint paint, String text, float width, float height) {
		// Both limits shrink to 80% to leave a margin. growTextSize then overshoots in steps of 5,
		// and this loop steps back by 1 at most six times until the bounds fit strictly inside.
		// For example, if size 45 is the first that is too big, it tries 44, 43 and so on down to
		// 39.
		width *= 0.8f;
		height *= 0.8f;
		growTextSize(paint, text, width, height, 5);
		for (int i = 5; i >= 0; --i) {
			paint.setTextSize(paint.getTextSize() - 1);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			if (textBounds.height() < height && textBounds.width() < width) {
				break;
			}
		}
	}
	/**
	 * Raises the size by growBy from whatever size paint already holds until the measured bounds
	 * exceed either limit, so it stops on the first size that is too big.
	 */
	private void growTextSize(Paint paint, String text, float width, float height, int growBy) {
		for (;;) {
			paint.getTextBounds(text, 0, text.length(), textBounds);
			if (textBounds.height() > height || textBounds.width() > width) {
				break;
			}
			paint.setTextSize(paint.getTextSize() + growBy);
		}
	}
	private final float rowBaseline(int row, float dayHeight) {
		// The day-number baseline sits 1.2 text heights below the row's top edge.
		return rowEdges[row] + 1.2f * dayHeight;
	}
	/**
	 * @param row 目标单元格行号
	 * @param lunarHeight 老黄历文字高度
	 * @return 返回老黄历文字baseline
	 */
	private final float rowLunarBaseline(int row, float lunarHeight) {
		// The lunar baseline sits 0.4 text heights above the row's bottom edge.
		return rowEdges[row + 1] - 0.4f * lunarHeight;
	}
	// 从cellIndex所指的单元格起依次绘制days，并把结束位置写回cellIndex。
	private void drawDays(boolean currentMonth, 
		DayData[] days, float cellWidth,
		int[] cellIndex, float dayHeight, float lunarHeight)
	{
		final float cornerMarkLength = 0.3f * this.cellWidth;
		int row = cellIndex[0]; // row in month cells.
		int column = cellIndex[1]; // column in month cells.
		
		float dayBaseline = rowBaseline(row, dayHeight);
		float lunarBaseline = rowLunarBaseline(row, lunarHeight);
		
		for (int i = 0; i < days.length; ++i) {
			drawDayCell(row, column, days[i], 
				0, currentMonth ? columnTextColor(column) : columnMutedColor(column), 
				dayBaseline, lunarBaseline, dayHeight, lunarHeight, cornerMarkLength);
			// At the end of a row the cursor wraps to the next row, but row stops at 5, the last
			// of the six rows that rowEdges bounds, so after the final cell the cursor is left
			// with column equal to weekDays.
			if (++column >= weekDays && row < 5) {
				row += 1;
				column = 0;
				dayBaseline = rowBaseline(row, dayHeight);
				lunarBaseline = rowLunarBaseline(row, lunarHeight);
			}
		}
		// The cursor is written back so that the next drawDays call continues in the following
		// cell; drawMonth chains the leading, current and trailing days through one array this
		// way.
		cellIndex[0] = row;
		cellIndex[1] = column;
	}
	private void drawBackground() {
		Paint paint = this.paint;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(colorBackground);
		// Fills the whole captured clip, header area included.
		canvas.drawRect(clipBounds, paint);
	}

	private void drawGrid() {
		int nOfColumns = columnEdges.length;
		int nOfRows = rowEdges.length;
		Paint paint = this.paint;
		paint.setStrokeWidth(1.0f);
		paint.setColor(colorGrid);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		// Vertical lines start at the clip top so that they also divide the header; they end at
		// the last row edge.
		float top = clipBounds.top;
		float bottom = rowEdges[nOfRows - 1];
				
		for (int i = 0; i < nOfColumns; ++i) {
			canvas.drawLine(columnEdges[i], top, columnEdges[i], bottom, paint);
		}
		float left = clipBounds.left;
		float right = columnEdges[nOfColumns - 1];
		// This extra line along the clip top closes the header; the loop then draws one line per
		// row edge, and rowEdges[0] is the header's bottom.
		canvas.drawLine(left, clipBounds.top, right, clipBounds.top, paint);
		for (int i = 0; i < nOfRows; ++i) {
			canvas.drawLine(left, rowEdges[i], right, rowEdges[i], paint);
		}
	}
	/**
	 * 绘制月历日期文字和老黄历文字之前，也就是在调用
	 * {@link #initialize(Canvas)}与{@link #draw(Canvas, MonthData)}这中间，调用这
	 * 个方法测量文字大小。
	 */
	private void measureTextSizes() {
		final Paint paint = this.paint;
		final float paintTextSize = paint.getTextSize();
		// Day numbers are sized by fitting "28" in the cell width by 30% of the cell height, and
		// lunar labels by fitting "初十" in 70%. Each size is stored and the paint's earlier size is
		// restored. With cells 100 by 120, fitTextSize shrinks the day box to 80 by 28.8.
		fitTextSize(paint, "28", cellWidth, 0.3f * cellHeight);
		dayTextSize = paint.getTextSize();
		paint.setTextSize(paintTextSize);
		
		fitTextSize(paint, "初十", cellWidth, 0.7f * cellHeight);
		lunarTextSize = paint.getTextSize();
		paint.setTextSize(paintTextSize);
	}
	private void drawWeekHeader() {
		final Paint paint = this.paint;
		paint.setStrokeWidth(1.0f);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(weekTextSize);
		// The baseline lies 20% of the header height above rowEdges[0]; a clip top of 0 and a
		// header bottom of 30 give 24.
		float textBottom = rowEdges[0] - (rowEdges[0] - clipBounds.top) * 0.2f;
		for (int i = 0; i < weekDays; ++i) {
			paint.setColor(fadedColorForColumn(i));
			canvas.drawText(CalendarNames.WEEKDAY_NAMES[i], 
				columnEdges[i] + 0.5f * cellWidth, 
				textBottom, paint);
		}
	}
	/**
	 * Uses the same sample "28" as measureTextSizes. It leaves the paint at dayTextSize, and
	 * drawDayCell sets the size again anyway.
	 */
	private float measureDayTextHeight() {
		final Paint paint = this.paint;
		paint.setTextSize(dayTextSize);
		final String text = "28";
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.height();
	}
	private float measureLunarTextHeight() {
		final Paint paint = this.paint;
		paint.setTextSize(lunarTextSize);
		final String text = "初十";
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.height();
	}
	private void drawMonth() {
		final MonthData month = this.monthData;
		final float dayHeight = measureDayTextHeight();
		final float lunarHeight = measureLunarTextHeight();
		final int[] cursor = new int[]{0, 0};
		// 上月天数。
		drawDays(false, month.leadingDays, cellWidth, cursor, dayHeight, lunarHeight);
		// 当月天数。
		drawDays(true, month.currentDays, cellWidth, cursor, dayHeight, lunarHeight);
		// 下月天数。
		drawDays(false, month.trailingDays, cellWidth, cursor, dayHeight, lunarHeight);
		// The selected day is painted after all plain cells, so its green fill and white text
		// cover them.
		final int[] selectedDate = controller.getSelectedDate();
		DayData selectedDay = null;
		// 绘制选中。
		if (selectedDate != null) {
			int[] selectedPos = month.getCellOfDate(
				selectedDate[0], selectedDate[1], selectedDate[2]);
			selectedDay = month.getDay(selectedDate[0], selectedDate[1], selectedDate[2]);
			// Either lookup returns null when the selected date is outside this month's grid, and
			// then nothing is highlighted.
			if (selectedPos != null && selectedDay != null) {				
				drawDayCell(selectedPos[0], selectedPos[1], selectedDay,
					colorMarked, Color.WHITE, 
					rowBaseline(selectedPos[0], dayHeight), rowLunarBaseline(selectedPos[0], lunarHeight),
					dayHeight, lunarHeight, 0.3f * cellWidth);
			}
		}
		// 绘制当日。
		int[] todayPos = month.getCellOfDate(
			todayDate[0], todayDate[1], todayDate[2]);
		DayData todayDay = month.getDay(todayDate[0], todayDate[1], todayDate[2]);
		// Today is drawn last, so when it is also the selected cell its fill wins over the
		// selection fill.
		if (todayPos != null && todayDay != null) {
			drawDayCell(todayPos[0], todayPos[1], todayDay, 
				colorSelected, Color.WHITE, 
				rowBaseline(todayPos[0], dayHeight), 
				rowLunarBaseline(todayPos[0], lunarHeight),
				dayHeight, lunarHeight, 0.3f * cellWidth);
			// 如果选中日恰是当日，那么单独绘制当日中加标记。
			if (todayDay == selectedDay) {
				Paint paint = this.paint;
				paint.setColor(colorMarked);
				float markHeight = cellWidth * 0.18f;
				drawCornerMark(todayPos[0], todayPos[1], 0, 0, markHeight);
				drawCornerMark(todayPos[0], todayPos[1], 0, 1, markHeight);
				drawCornerMark(todayPos[0], todayPos[1], 1, 0, markHeight);
				drawCornerMark(todayPos[0], todayPos[1], 1, 1, markHeight);
			}			
		}
	}
	/**
	 * Column edge x coordinates; one more than the number of columns.
	 */
	private final float[] columnEdges = new float[weekDays + 1];
	/**
	 * Row edge y coordinates; rowEdges[0] is the bottom of the week header.
	 */
	private final float[] rowEdges = new float[7];
	private float cellWidth;
	private float cellHeight;
	private MonthController controller;
	/**
	 * Set by initialize and draw, and read by the drawing helpers, none of which take a canvas
	 * argument.
	 */
	private Canvas canvas;
	private MonthData monthData;
	
	public CalendarDrawer(MonthController controller) {
		this.controller = controller;
	}
	private final Rect textBounds = new Rect();
	private final Paint paint = new Paint();
	/**
	 * Set only by initialize; draw refuses to run while it is false, and getGridHeight returns -1.
	 */
	private boolean initialized = false;
	public Rect getClipBounds() {
		// Returns null until the first draw has captured the clip. After that it returns the same
		// Rect, which a later initialize call rewrites.
		return !clipCaptured ? null : clipBounds;
	}
	public RectF getCellRect(int row, int column) {
		// Returns a new RectF on each call. row must be 0 to 5 and column 0 to weekDays - 1,
		// because the next edge is read too.
		return new RectF(columnEdges[column], rowEdges[row], 
			columnEdges[column + 1], rowEdges[row + 1]);
	}
	/**
	 * This method holds the same lock as draw, so a layout change and a paint never overlap.
	 */
	public synchronized void initialize(Canvas canvas) {
		this.canvas = canvas;
		canvas.getClipBounds(clipBounds);
		Paint paint = this.paint;
		float savedTextSize = paint.getTextSize();
		// reset clears all earlier paint attributes; only the text size is carried over.
		paint.reset();
		// For example, a clip 700 px wide with seven columns gives cells 100 wide and 120 tall.
		cellWidth = 1f * clipBounds.width() / weekDays;
		cellHeight = 1.2f * cellWidth;
		fitWeekHeaderTextSize(cellWidth);
		paint.getTextBounds(CalendarNames.WEEKDAY_NAMES[0], 0, 
			CalendarNames.WEEKDAY_NAMES[0].length(), textBounds);
		
		// The header is 1.4 times the height of the fitted weekday text.
		float headerHeight = 1.4f * textBounds.height();
		paint.setTextSize(savedTextSize);
		// 设置列边界。
		float x = clipBounds.left;
		for (int i = 0; i < columnEdges.length; ++i) {
			columnEdges[i] = x;
			x += cellWidth;
		}
		// Rect.right is exclusive, so the last edge is pulled in to the last pixel inside the
		// clip; with left 0 and width 700, the edge at 700 becomes 699.
		if (columnEdges[columnEdges.length - 1] > clipBounds.right - 1) {
			columnEdges[columnEdges.length - 1] = clipBounds.right - 1; 
		}
		// 设置行边界，从周头之下开始。
		float y = clipBounds.top + headerHeight;
		// Seven edges make six rows, so the grid bottom ends headerHeight + 6 × cellHeight below
		// the clip top.
		for (int i = 0; i < rowEdges.length; ++i) {
			rowEdges[i] = y;
			y += cellHeight;
		}
		// The text sizes depend on the cell size computed above, so this call must come after the
		// layout.
		measureTextSizes();
		initialized = true;
	}
	private boolean clipCaptured = false;
	private final Rect clipBounds = new Rect();
	public synchronized void draw(Canvas canvas, MonthData month) {
		if (!this.initialized) throw new RuntimeException("initialize must be called before draw");
		this.canvas = canvas;
		this.monthData = month;
		paint.reset();
		// The clip is read only on the first draw; later draws do not read it again.
		if (!this.clipCaptured) {
			canvas.getClipBounds(clipBounds);
			clipCaptured = true;
		}
		drawBackground();
		drawGrid();
		Paint paint = this.paint;
		paint.setStrokeWidth(1.0f);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextAlign(Paint.Align.CENTER);
		drawWeekHeader();
		drawMonth();
	}
	public int[] getCellAt(float x, float y) {
		if (x <= columnEdges[0] || y <= rowEdges[0]
			|| x >= columnEdges[columnEdges.length - 1] 
		    || y >= rowEdges[rowEdges.length - 1])
		{
			return null;
		}
		int column = -1;
		int row = -1;
		// Points on or outside the outer edges have already returned null. Each loop takes the
		// cell to the left of (or above) the first edge not less than the coordinate. With edges
		// 0, 100, 200 and x 150 that edge has index 2, giving column 1; x exactly 100 gives column
		// 0. The result is in {row, column} order.
		for (int i = 0; i < columnEdges.length; ++i) {
			if (x > columnEdges[i]) continue;
			column = i - 1;
			break;
		}
		for (int i = 0; i < rowEdges.length; ++i) {
			if (y > rowEdges[i]) continue;
			row = i - 1;
			break;
		}
		return new int[]{
			row, column
		};
	}
	public float getGridHeight() {
		// Returns -1 until initialized; otherwise the pixels from the clip top through the last
		// row edge inclusive, hence the + 1.
		return !initialized ? -1 : rowEdges[rowEdges.length - 1] - clipBounds.top + 1;
	}
	public boolean isInitialized() {
		return initialized;
	}
}
