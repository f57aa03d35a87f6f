/*
 * Screens list touches before the list scrolls. While unlocked, it forwards every event to the
 * panel drag listener, then decides whether the gesture belongs to the list and should lock the
 * panel. It returns the dragging flag, so the list consumes an event only while the panel is being
 * dragged.
 */
package com.dalvetia.calendar.panel;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.dalvetia.calendar.util.ListViewUtil;

import java.lang.reflect.Field;

class ListTouchListener implements View.OnTouchListener {
  final CalendarPanelController panel;
  private float startY;
  private boolean listDragging, cancelled;

  ListTouchListener(CalendarPanelController panel) {
    this.panel = panel;
    cancelled = false;
    listDragging = false;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Forwarding comes first so that PanelDragListener can set dragging on this very event before
    // the MOVE branch reads it.
    if (!panel.locked) {
      panel.panelTouch.onTouch(view, event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startY = event.getY();
        cancelled = false;
        break;
      case MotionEvent.ACTION_UP:
        if (ListViewUtil.isListAtTop(panel.listView)) {
          panel.locked = false;
        }
        listDragging = false;
        break;
      case MotionEvent.ACTION_MOVE:
        int move = (int) (event.getY() - startY);
        if (panel.dragging) {
          // The write happens once per gesture, because listDragging stays true until ACTION_UP.
          // If reflection throws, the trace is printed and listDragging stays false, so the next
          // MOVE tries again.
          if (!listDragging) {
            // while the panel is dragged, switch the list's private touch mode
            // to its scroll mode (3) through reflection
            try {
              Field field = AbsListView.class.getDeclaredField("mTouchMode");
              field.setAccessible(true);
              field.setInt(panel.listView, 3);
              field.setAccessible(false);
              listDragging = true;
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } else {
          // A list away from its top locks the panel at once, so the drag scrolls the list. At the
          // top, only a collapsed panel locks, and only after the move passes touch slop (any move
          // after a cancel).
          if (ListViewUtil.isListAtTop(panel.listView)) {
            if (!panel.expanded) {
              int touchSlop = cancelled ? 0 : panel.touchSlop;
              if (Math.abs(move) > touchSlop) {
                panel.locked = true;
              }
            }
          } else {
            panel.locked = true;
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        // Later moves are measured from the cancel point with zero slop.
        this.startY = event.getY();
        cancelled = true;
        break;
    }
    return panel.dragging;
  }
}
