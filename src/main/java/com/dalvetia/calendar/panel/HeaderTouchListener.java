/*
 * Sends touches on views bound through bindHeaderTouch into the list touch logic so they can drag
 * the panel, then returns false so the view still handles them itself.
 */
package com.dalvetia.calendar.panel;

import android.view.MotionEvent;
import android.view.View;

class HeaderTouchListener implements View.OnTouchListener {
  final CalendarPanelController panel;

  HeaderTouchListener(CalendarPanelController panel) {
    this.panel = panel;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    panel.listTouch.onTouch(v, event);
    return false;
  }
}
