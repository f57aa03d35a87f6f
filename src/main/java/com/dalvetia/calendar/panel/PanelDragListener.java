/*
 * Turns vertical drags into a single top padding for every panel view, kept between 0 and
 * minPadding. On release, it leaves the panel at an end or animates it to the end that the snap
 * limits pick. It shares the expanded and dragging flags with the controller and ignores all
 * events while locked. Events forwarded from the list carry the "list" tag and add the current
 * padding, so the drag continues from where the panel is.
 */
package com.dalvetia.calendar.panel;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

class PanelDragListener implements View.OnTouchListener {
  final CalendarPanelController panel;
  private float startY;
  private boolean gestureEnded;
  private boolean fromList;

  PanelDragListener(CalendarPanelController panel) {
    this.panel = panel;
    gestureEnded = false;
    fromList = false;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (panel.locked) {
      return false;
    }
    fromList = (view.getTag() != null && view.getTag().equals("list"));
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startY = event.getY();
        gestureEnded = false;
        break;
      case MotionEvent.ACTION_UP:
        // All panel views always get the same padding, so the first one stands for all of them.
        int paddingTop = panel.panelViews[0].getPaddingTop();
        if (paddingTop == 0) {
          panel.dragging = false;
          panel.expanded = true;
          if (panel.calendarPager.isShown()) {
            panel.calendarPager.setVisibility(View.GONE);
          }
          break;
        }
        if (paddingTop == panel.minPadding) {
          panel.dragging = false;
          panel.expanded = false;
          if (!panel.calendarPager.isShown()) {
            panel.calendarPager.setVisibility(View.VISIBLE);
          }
          break;
        }
        // The limit used depends on the state before the drag. Example with minPadding -1000,
        // snapDownLimit -120 and snapUpLimit -880: expanded and released at -300 gives -300 <=
        // -120, so it animates to -1000 over 700/density ms. Collapsed and released at -800 gives
        // -800 > -880, so it animates to 0 over 800/density ms.
        if (paddingTop < 0 && paddingTop > panel.minPadding) {
          if (panel.expanded && paddingTop <= panel.snapDownLimit || !panel.expanded
              && paddingTop <= panel.snapUpLimit) {
            ValueAnimator animator = ValueAnimator.ofInt(paddingTop, panel.minPadding);
            animator.addUpdateListener(new ExpandUpdateListener(this));
            animator.addListener(new ExpandEndListener(this));
            animator.setDuration((long) ((paddingTop - panel.minPadding) / panel.density));
            animator.start();
          } else if (panel.expanded && paddingTop >= panel.snapDownLimit || !panel.expanded
              && paddingTop >= panel.snapUpLimit) {
            ValueAnimator animator = ValueAnimator.ofInt(paddingTop, 0);
            animator.addUpdateListener(new CollapseUpdateListener(this));
            animator.addListener(new CollapseEndListener(this));
            animator.setDuration((long) (-paddingTop / panel.density));
            animator.start();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        int move = (int) (event.getY() - startY);
        // The move must exceed slop, and the slop is then subtracted so the panel does not jump.
        // Example: slop 16 and a finger 50 px up gives -34. After a cancel, the slop is 0.
        int touchSlop = gestureEnded ? 0 : panel.touchSlop;
        if (Math.abs(move) <= touchSlop) {
          return false;
        }
        if (move < 0) {
          move += touchSlop;
        } else if (move > 0) {
          move -= touchSlop;
        }
        // Expanded: only an upward move sets dragging, and the padding is clamped to the range
        // minPadding through 0.
        if (panel.expanded) {
          if (fromList) {
            move += panel.panelViews[0].getPaddingTop();
          }
          // 操作底部List
          if (move < 0) {
            panel.dragging = true;
          }
          if (move >= 0 || move <= panel.minPadding) {
            if (move <= panel.minPadding) {
              move = panel.minPadding;
            } else {
              move = 0;
            }
          }
        } else {
          // Collapsed: the move counts from minPadding. With minPadding -1000, a move of 300 gives
          // -700, a move of 1000 or more gives 0, and a move of 0 or less gives minPadding.
          if (fromList) {
            move += (panel.panelViews[0].getPaddingTop() - panel.minPadding);
          }
          // 操作顶部Calendar
          if (move > 0) {
            panel.dragging = true;
          }
          if (move > 0 && move < -panel.minPadding) {
            move = move + panel.minPadding;
          } else if (move < -panel.minPadding) {
            move = panel.minPadding;
          } else {
            move = 0;
          }
        }
        // dragging stays set until ACTION_UP at an end or an animation end clears it, so later
        // moves keep updating the padding.
        if (panel.dragging) {
          // set padding
          for (View view1 : panel.panelViews) {
            view1.setPadding(view1.getPaddingLeft(), move, view1.getPaddingRight(), view1.getPaddingBottom());
          }
          if (move <= panel.showThreshold && (!panel.calendarPager.isShown())) {
            panel.calendarPager.setVisibility(View.VISIBLE);
          }
          if (move >= panel.showThreshold && (panel.calendarPager.isShown())) {
            panel.calendarPager.setVisibility(View.GONE);
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        this.startY = event.getY();
        gestureEnded = true;
        break;
    }
    // Always false, so the touched view keeps its own touch handling.
    return false;
  }
}
