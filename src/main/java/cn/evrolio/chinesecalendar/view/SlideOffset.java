/*
 * Draws a year-slide frame: the current month shifted by offset, with the same month of an
 * adjacent year one width plus a tenth away. A positive offset brings in the previous year on the
 * left; otherwise the next year appears on the right. SlideTask advances offset, and
 * MonthView.onDraw calls draw while this object is set.
 */
package cn.evrolio.chinesecalendar.view;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Calendar;

class SlideOffset {
    final MonthView view;
    public float offset;

    SlideOffset(MonthView monthView) {
        this.view = monthView;
    }

    public void draw(Canvas canvas) {
        this.view.displayedMonth.set(this.view.model.getCurrent().year,
                this.view.model.getCurrent().month, 1);

        Rect rect = this.view.calendarRenderer.getClipBounds();
        canvas.translate(this.offset, 0.0F);
        this.view.calendarRenderer.draw(canvas, this.view.model.getCurrent());
        float extra = rect.width() + rect.width() / 10.0F;
        if (this.offset > 0.0F) {
            extra = -extra;
            this.view.displayedMonth.add(Calendar.YEAR, -1);
        } else {
            this.view.displayedMonth.add(Calendar.YEAR, 1);
        }
        canvas.translate(extra, 0.0F);
        this.view.calendarRenderer.draw(canvas, this.view.model.getMonthAt(
                this.view.displayedMonth.getTimeInMillis()));
    }
}
