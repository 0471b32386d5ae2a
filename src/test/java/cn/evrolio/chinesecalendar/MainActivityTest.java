/*
 * Drives MainActivity through AppLauncher and checks what it shows. It covers the title and the
 * previous/next month button texts, paging across a year boundary, tapping grid cells to select a
 * day and show its notes, and the about dialog. Expected month strings are built from the current
 * clock, so the tests follow whatever month they run in.
 */
package cn.evrolio.chinesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cc.lunar.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

  private static String text(MainActivity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static void assertMonth(MainActivity activity, String title, String prev, String next) {
    assertEquals(title, text(activity, R.id.tvCurrentMonth));
    assertEquals(prev, text(activity, R.id.btnPrevMonth));
    assertEquals(next, text(activity, R.id.btnNextMonth));
  }

  @Test
  public void startShowsCurrentMonth() {
    Calendar now = Calendar.getInstance();
    MainActivity activity = AppLauncher.start();
    int month = now.get(Calendar.MONTH) + 1;
    // Expected text is "YEAR 年 M 月". The neighbour labels wrap, so January shows 12 月 for previous
    // and December shows 1 月 for next.
    assertMonth(activity, now.get(Calendar.YEAR) + " 年 " + month + " 月",
        (month == 1 ? 12 : month - 1) + " 月", (month == 12 ? 1 : month + 1) + " 月");
    // No day is selected at launch, so the description is empty.
    assertEquals("", text(activity, R.id.tvDesc));
    // Detached and attached again, the grid draws as before.
    View monthView = activity.findViewById(R.id.monthView);
    Bitmap drawn = AppLauncher.draw(monthView);
    ViewGroup parent = (ViewGroup) monthView.getParent();
    int index = parent.indexOfChild(monthView);
    // Re-adding at the same index keeps the grid's place. The two decor draws below repeat start()
    // so the grid is measured again before the bitmaps are compared.
    parent.removeView(monthView);
    parent.addView(monthView, index);
    AppLauncher.draw(activity.getWindow().getDecorView());
    AppLauncher.draw(activity.getWindow().getDecorView());
    assertTrue(drawn.sameAs(AppLauncher.draw(monthView)));
  }

  /**
   * Pages back with the button to December of last year, then forward across the new year.
   */
  @Test
  public void monthButtonsWrapAcrossTheYear() {
    Calendar now = Calendar.getInstance();
    MainActivity activity = AppLauncher.start();
    // MONTH+1 presses land on last December. In March (MONTH 2), for example, three presses go
    // February, January, December.
    for (int i = 0; i <= now.get(Calendar.MONTH); i++) {
      activity.findViewById(R.id.btnPrevMonth).performClick();
    }
    int year = now.get(Calendar.YEAR);
    assertMonth(activity, (year - 1) + " 年 12 月", "11 月", "1 月");
    activity.findViewById(R.id.btnNextMonth).performClick();
    assertMonth(activity, year + " 年 1 月", "12 月", "2 月");
  }

  private static void tap(View view, float x, float y) {
    long time = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
  }

  /**
   * Taps cells of October 2025, whose first week has three days of September: row 1 holds
   * October 5 to 11. The grid's rows are 1.2 cells high and end one pixel above the view's bottom.
   */
  @Test
  public void tapSelectsDayAndShowsItsNotes() {
    Calendar now = Calendar.getInstance();
    MainActivity activity = AppLauncher.start();
    // Months from October 2025 to now. With now in January 2026 this is 12 + 0 - 9 = 3 presses
    // back.
    int back = (now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) - Calendar.OCTOBER;
    for (int i = 0; i < back; i++) {
      activity.onPrevMonth(null);
    }
    View monthView = activity.findViewById(R.id.monthView);
    AppLauncher.draw(monthView);
    float cell = monthView.getWidth() / 7f;
    // The grid's bottom is height-1 and its six rows are 1.2 cells high, so its top is
    // height-1-7.2 cells. Row 1's middle is 1.5 rows below that top, and column 1 of that row is
    // October 6.
    float row1 = monthView.getHeight() - 1 - 6 * 1.2f * cell + 1.5f * 1.2f * cell;
    tap(monthView, 1.5f * cell, row1);
    assertEquals("(公历)老人节\n(汉历)中秋节", text(activity, R.id.tvDesc));
    // y = 10 lies above the grid, and the description stays as it was, so a tap outside the cells
    // keeps the selection.
    tap(monthView, 1.5f * cell, 10);
    assertEquals("(公历)老人节\n(汉历)中秋节", text(activity, R.id.tvDesc));
    // Column 2 of row 1 is October 7, which has no notes.
    tap(monthView, 2.5f * cell, row1);
    assertEquals("", text(activity, R.id.tvDesc));
  }

  @Test
  public void aboutMenuOpensCancelableDialog() {
    MainActivity activity = AppLauncher.start();
    activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_about, 0);
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals("农历(v 1.0)", shadowOf(dialog).getTitle().toString());
    // The message opens with the apology line because AboutCipher.decrypt always throws.
    assertTrue(shadowOf(dialog).getMessage().toString().startsWith("不好意思，出错了\n"));
    assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    ImageView icon = dialog.findViewById(android.R.id.icon);
    assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    assertTrue(shadowOf(dialog).isCancelable());
  }
}
