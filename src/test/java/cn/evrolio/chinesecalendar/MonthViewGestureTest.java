/*
 * Sends synthetic touch streams to the month grid and checks which month the title shows
 * afterwards. Each stream is dispatched straight to the view at y = 300, and idle advances the
 * main looper's clock so posted animation frames run. Single-finger drags page by month, a slow
 * short drag springs back, rapid repeated flings keep scrolling until a tap, and two-finger swipes
 * page by year.
 */
package cn.evrolio.chinesecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.TextView;

import cc.lunar.calendar.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Calendar;

/**
 * Gestures on MonthView as MainActivity shows it, with real MotionEvents and the posted frames
 * run by the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonthViewGestureTest {

  private MainActivity activity;
  private View monthView;
  /**
   * Captured before start(), so expected titles count from the month shown at launch. month is
   * 1-based.
   */
  private int year;
  private int month;

  @Before
  public void start() {
    Calendar now = Calendar.getInstance();
    year = now.get(Calendar.YEAR);
    month = now.get(Calendar.MONTH) + 1;
    activity = AppLauncher.start();
    monthView = activity.findViewById(R.id.monthView);
  }

  private String title() {
    return ((TextView) activity.findViewById(R.id.tvCurrentMonth)).getText().toString();
  }

  private String titleShiftedBy(int months) {
    // Works on a single month index. For example, 2025 month 11 shifted by 3 gives 24313, which
    // reads as 2026 年 2 月.
    int index = year * 12 + month - 1 + months;
    return (index / 12) + " 年 " + (index % 12 + 1) + " 月";
  }

  private static void idle(long millis) {
    // idleFor moves the looper clock forward and runs every task due within that span, including
    // posted frames.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /**
   * One finger from fromX to toX in ten even moves over the given time.
   */
  private long drag(float fromX, float toX, long millis, boolean release) {
    // Moves are evenly spaced in time and x. The down time is returned so a caller that passes
    // release=false can send its own ACTION_UP.
    long down = SystemClock.uptimeMillis();
    monthView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
    for (int i = 1; i <= 10; i++) {
      monthView.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 10,
          MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 300, 0));
    }
    if (release) {
      monthView.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, 300, 0));
    }
    return down;
  }

  @Test
  public void shortDragSpringsBackAndFlingPagesByMonth() {
    Bitmap resting = AppLauncher.draw(monthView);
    // A 60 px drag over a full second with the finger still down, meant as too slow and short to
    // turn the page.
    long down = drag(400, 340, 1000, false);
    assertFalse(resting.sameAs(AppLauncher.draw(monthView)));
    // After release the title is unchanged and the drawing matches the resting one, so the grid
    // has sprung back.
    monthView.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 340, 300, 0));
    idle(200);
    assertEquals(titleShiftedBy(0), title());
    assertTrue(resting.sameAs(AppLauncher.draw(monthView)));

    // A 300 px left drag in 50 ms pages forward one month, and the reverse drag pages back.
    drag(500, 200, 50, true);
    idle(200);
    assertEquals(titleShiftedBy(1), title());
    drag(200, 500, 50, true);
    idle(200);
    assertEquals(titleShiftedBy(0), title());
  }

  @Test
  public void thirdRapidFlingKeepsScrollingUntilTap() {
    // Three fast left flings 100 ms apart. A second later the month index must be more than four
    // past the start, more than one page per fling.
    for (int i = 0; i < 3; i++) {
      drag(600, 100, 50, true);
      idle(100);
    }
    idle(1000);
    String scrolled = title();
    int[] shown = { Integer.parseInt(scrolled.split(" ")[0]), Integer.parseInt(scrolled.split(" ")[2]) };
    assertTrue(scrolled, (shown[0] * 12 + shown[1]) - (year * 12 + month) > 4);
    // A drag with no travel acts as a tap. The title read right after must still hold after
    // another second, so the tap has stopped the scroll.
    drag(300, 300, 50, true);
    String stopped = title();
    idle(1000);
    assertEquals(stopped, title());
  }

  /**
   * Builds one event carrying pointer ids 0 and 1, with the second finger 100 px to the right of
   * the first, from a touchscreen source.
   */
  private void twoFingers(int action, long down, long time, float x0, float x1) {
    PointerProperties[] properties = new PointerProperties[2];
    PointerCoords[] coords = new PointerCoords[2];
    for (int i = 0; i < 2; i++) {
      properties[i] = new PointerProperties();
      properties[i].id = i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new PointerCoords();
      coords[i].x = i == 0 ? x0 : x1;
      coords[i].y = 300;
    }
    monthView.dispatchTouchEvent(MotionEvent.obtain(down, time, action, 2, properties, coords,
        0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
  }

  /**
   * Both fingers travel the same way; the second lifts first.
   */
  private void swipeTwoFingers(float fromX, float toX) {
    long down = SystemClock.uptimeMillis();
    monthView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 300, 0));
    // Encodes pointer index 1 in the action's index bits, so this event adds the second finger.
    twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        down, down + 10, fromX, fromX + 100);
    for (int i = 1; i <= 5; i++) {
      float x = fromX + (toX - fromX) * i / 5;
      twoFingers(MotionEvent.ACTION_MOVE, down, down + 10 + 40 * i, x, x + 100);
    }
    // The second finger lifts first, then a plain ACTION_UP ends the gesture for the remaining
    // one.
    twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        down, down + 220, toX, toX + 100);
    monthView.dispatchTouchEvent(MotionEvent.obtain(down, down + 230, MotionEvent.ACTION_UP, toX, 300, 0));
  }

  @Test
  public void twoFingerSwipeSlidesByYear() {
    // A 200 px two-finger swipe left advances twelve months, and the reverse returns to the start.
    swipeTwoFingers(500, 300);
    idle(300);
    assertEquals(titleShiftedBy(12), title());
    swipeTwoFingers(300, 500);
    idle(300);
    assertEquals(titleShiftedBy(0), title());
  }
}
