/*
 * Relays a selection change from the month model to MainActivity.updateDescription; onCreate
 * registers it as the selection listener.
 */
package cn.evrolio.chinesecalendar;

import cn.evrolio.chinesecalendar.view.month.MonthChangeListener;

class DescriptionUpdater
  implements MonthChangeListener
{
  final MainActivity activity;

  DescriptionUpdater(MainActivity mainActivity)
  {
    this.activity = mainActivity;
  }

  @Override
  public void onChanged() {
    this.activity.updateDescription();
  }
}
