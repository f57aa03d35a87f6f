/*
 * Watches the list's scrolling: when a scroll comes to rest with the list at its top, it clears
 * the panel lock so drags work again. It also shows the scroll button once the first visible item
 * index reaches 10.
 */
package com.dalvetia.calendar.panel;

import android.view.View;
import android.widget.AbsListView;

import com.dalvetia.calendar.util.ListViewUtil;

class ListScrollListener implements AbsListView.OnScrollListener {
  final CalendarPanelController panel;

  ListScrollListener(CalendarPanelController panel) {
    this.panel = panel;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {

    switch (scrollState) {
      case SCROLL_STATE_IDLE:
        // A fling that stops away from the top leaves the panel locked until a later idle or
        // ACTION_UP finds the list at its top.
        if (ListViewUtil.isListAtTop(panel.listView)) {
          panel.locked = false;
        }
        break;
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // With no button, only the lock handling applies; indexes 0 to 9 keep the button hidden.
    if (panel.scrollButton != null) {
      if (firstVisibleItem >= 10) {
        if (!panel.scrollButton.isShown()) {
          panel.scrollButton.setVisibility(View.VISIBLE);
        }
      } else if (panel.scrollButton.isShown()) {
        panel.scrollButton.setVisibility(View.GONE);
      }
    }
  }
}
