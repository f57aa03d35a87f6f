/*
 * Coordinates a calendar panel that slides over a list. The controller holds the state that every
 * listener it creates reads and writes directly: the expanded, dragging and locked flags and the
 * padding limits. Panel and header touches go to PanelDragListener, which moves the panels by
 * giving all of them one top padding, from 0 (expanded) down to the negative minPadding
 * (collapsed). List, pager and bound header touches first pass through ListTouchListener, which
 * forwards them unless locked and locks the panel while the list scrolls.
 */
package com.dalvetia.calendar.panel;

import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageButton;

import com.dalvetia.calendar.widget.ZPCalendarViewPager;

import library.widget.ZPSlideViewPager;

/**
 * CalendarPanelController
 * <p>
 * Moves the calendar panel views between their expanded and collapsed positions
 * while the list and the pager below them are touched.
 */
public class CalendarPanelController {

  View[] panelViews;
  ZPCalendarViewPager calendarPager;
  AbsListView listView;
  PanelDragListener panelTouch;
  ListTouchListener listTouch;
  private HeaderTouchListener headerTouch;
  private ListScrollListener listScroll;
  ImageButton scrollButton;

  boolean expanded = true;
  boolean dragging = false;
  boolean locked = false;

  int minPadding = 0;
  int showThreshold = 0;
  int snapDownLimit = 0;
  int snapUpLimit = 0;
  float density;
  int touchSlop;

  public CalendarPanelController(Context context, final View[] panelViews, View[] headerViews,
      final ZPCalendarViewPager calendarPager, AbsListView listView,
      ZPSlideViewPager viewPager, ImageButton scrollButton) {

    // work on panel
    panelTouch = new PanelDragListener(this);
    for (View panelView : panelViews) {
      panelView.setOnTouchListener(panelTouch);
    }
    for (View headerView : headerViews) {
      headerView.setOnTouchListener(panelTouch);
    }

    // work on list, lock some when started scrolling
    listTouch = new ListTouchListener(this);
    listScroll = new ListScrollListener(this);

    // shown once the list is scrolled far enough
    this.scrollButton = scrollButton;

    setListView(listView);

    // work on pager
    viewPager.setOnTouchListener(new PagerTouchListener(this));

    this.panelViews = panelViews;

    calendarPager.setVisibility(View.GONE);
    this.calendarPager = calendarPager;

    // bound to further views through bindHeaderTouch
    headerTouch = new HeaderTouchListener(this);

    density = context.getResources().getDisplayMetrics().density;

    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public boolean isIdleExpanded() {
    return expanded && !dragging && !locked;
  }

  public boolean isIdleCollapsed() {
    return !expanded && !dragging;
  }

  public boolean isDragging() {
    return dragging;
  }

  /**
   * Runs only while minPadding is still 0, so later calls are ignored. Example: height 1200 gives
   * minPadding -1000, snapDownLimit -120 and snapUpLimit -880. A height under 6 leaves minPadding
   * at 0, so the next call tries again, and until then drags cannot move the panels.
   */
  public void setScrollLimits(int height) {
    if (minPadding == 0) {
      final int ratio = 6;
      minPadding = -height / ratio * 5;
      snapDownLimit = -height / 10;
      snapUpLimit = minPadding - snapDownLimit;
    }
  }

  public void setShowThreshold(int offset) {
    if (showThreshold != offset)
      showThreshold = offset;
  }

  /**
   * 若增添一些内容在控制器的view结构中，需要设置监听器
   */
  public void setListView(AbsListView listView) {
    if (this.listView != null) {
      this.listView.setOnScrollListener(null);
    }
    // PanelDragListener checks this tag to tell list events from panel events.
    listView.setTag("list");
    listView.setOnTouchListener(listTouch);
    listView.setOnScrollListener(listScroll);
    this.listView = listView;
  }

  public void bindHeaderTouch(View view) {
    view.setOnTouchListener(headerTouch);
  }

}
