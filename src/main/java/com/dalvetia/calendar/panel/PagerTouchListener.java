/*
 * While the panel is at padding 0 or being dragged, feeds pager touches to the list touch logic
 * and consumes them. When collapsed and idle, it lets the pager handle them.
 */
package com.dalvetia.calendar.panel;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {
  final CalendarPanelController panel;

  PagerTouchListener(CalendarPanelController panel) {
    this.panel = panel;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (panel.expanded || panel.dragging) {
      panel.listTouch.onTouch(view, event);
      return true;
    }
    return false;
  }
}
