/*
 * Hosts the calendar screen. onCreate inflates the layout, caches the title and month-button views
 * and fills the title once. It then registers TitleUpdater and DescriptionUpdater on the
 * MonthView's model, so later month changes redraw the title and selection changes redraw the
 * notes text. Next, previous and About actions go through the MonthView and AboutDialog.
 */
package cn.evrolio.chinesecalendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cc.lunar.calendar.R;

import cn.evrolio.about.AboutDialog;
import cn.evrolio.chinesecalendar.view.MonthView;
import cn.evrolio.chinesecalendar.view.month.DayData;
import cn.evrolio.chinesecalendar.view.month.MonthController;
import cn.evrolio.chinesecalendar.view.month.MonthData;

import launch.core.activity.hook.ActivityHook;
import runtime.fw.trace.Checkpoint;

public class MainActivity extends Activity {
    
  private TextView titleView;
  private TextView nextMonthButton;
  private TextView prevMonthButton;
 
  private MonthView getMonthView() {
    return findViewById(R.id.monthView);
  }

  private TextView getTitleView() {
    return findViewById(R.id.tvCurrentMonth);
  }

  private TextView getDescriptionView() {
    return findViewById(R.id.tvDesc);
  }

  final void updateTitle() {
    MonthData current = getMonthView().getModel().getCurrent();
    // month is zero-based in the model
    int monthNumber = current.month + 1;
    titleView.setText(String.format("%d 年 %d 月", current.year, monthNumber));
    // The ternaries wrap at the year boundary: with model month 11, monthNumber is 12, so the next
    // button reads "1 月" and the previous reads "11 月".
    nextMonthButton.setText(String.format("%d 月", monthNumber == 12 ? 1 : monthNumber + 1));
    prevMonthButton.setText(String.format("%d 月", monthNumber == 1 ? 12 : monthNumber - 1));
  }

  final void updateDescription() {
    // The controller gives the selected date as three ints, and that day is looked up in the
    // current month. A missing day or an empty note list clears the text.
    MonthController controller = this.getMonthView().getModel();
    int[] selectedDate = controller.getSelectedDate();
    DayData day = controller.getCurrent().getDay(selectedDate[0], selectedDate[1], selectedDate[2]);
    TextView view = this.getDescriptionView();
    if ((day == null) || (day.notes == null) || (day.notes.size() == 0)) {
      view.setText("");
      return;
    }
    String desc = "";
    // Notes are joined by newlines with none before the first, so two notes a and b become "a\nb".
    for (int i = 0; i < day.notes.size(); i++) {
      if (desc.length() > 0) {
        desc = desc + "\n";
      }
      desc = desc + (day.notes.get(i));
    }
    view.setText(desc);
  }

  public void onAbout(MenuItem menuItem) {
    AboutDialog.show(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHook.attach(this);
    Checkpoint.mark();
    setContentView(R.layout.activity_main);
    // These fields must be set before updateTitle, which writes to all three.
    titleView = getTitleView();
    nextMonthButton = findViewById(R.id.btnNextMonth);
    prevMonthButton = findViewById(R.id.btnPrevMonth);
    this.getDescriptionView().setText("");
    updateTitle();
    // The listeners are registered after the first updateTitle, so the initial title comes from
    // that direct call rather than from a change event.
    getMonthView().getModel().setMonthListener(new TitleUpdater(this));
    getMonthView().getModel().setSelectionListener(new DescriptionUpdater(this));
    Checkpoint.mark();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  public void onNextMonth(View view) {
    getMonthView().nextMonth();
  }

  public void onPrevMonth(View view) {
    getMonthView().previousMonth();
  }
}
