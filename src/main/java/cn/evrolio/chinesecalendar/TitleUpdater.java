/*
 * Relays a month change from the month model to MainActivity.updateTitle; onCreate registers it as
 * the month listener.
 */
package cn.evrolio.chinesecalendar;

import cn.evrolio.chinesecalendar.view.month.MonthChangeListener;

class TitleUpdater implements MonthChangeListener {
  final MainActivity activity;

  TitleUpdater(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void onChanged() {
    this.activity.updateTitle();
  }
}
