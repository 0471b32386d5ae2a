/*
 * Test harness that starts MainActivity under Robolectric and renders views into bitmaps. start
 * runs the full activity lifecycle and draws the window twice. draw drains the main looper before
 * and after rendering, so pending layout and any work the draw posts have both run. Other tests in
 * this package reuse start and draw; launch uses them to save a PNG and print the title.
 */
package cn.evrolio.chinesecalendar;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.lunar.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, with Robolectric as its host: `mvn -B test -Dtest=AppLauncher`.
 * Writes the drawn window to target/screen.png and prints the title.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

  /**
   * Starts MainActivity and draws its window twice, since MonthView's first draw only measures
   * the grid.
   */
  static MainActivity start() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    draw(activity.getWindow().getDecorView());
    draw(activity.getWindow().getDecorView());
    return activity;
  }

  static Bitmap draw(View view) {
    shadowOf(Looper.getMainLooper()).idle();
    // The view must already be laid out, because a zero width or height makes createBitmap throw
    // IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    shadowOf(Looper.getMainLooper()).idle();
    return bitmap;
  }

  @Test
  public void launch() throws Exception {
    MainActivity activity = start();
    // The path is relative to the working directory, and FileOutputStream throws if target does
    // not exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      draw(activity.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("title: " + ((TextView) activity.findViewById(R.id.tvCurrentMonth)).getText());
  }
}
