/*
 * Ends the animation toward minPadding: it pins every panel view's top padding there and marks the
 * panel collapsed and not dragging, the state in which PagerTouchListener lets the pager handle
 * its own touches.
 */
package com.dalvetia.calendar.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ExpandEndListener extends AnimatorListenerAdapter {
  final PanelDragListener owner;

  ExpandEndListener(PanelDragListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    for (View view : owner.panel.panelViews) {
      view.setPadding(view.getPaddingLeft(), owner.panel.minPadding, view.getPaddingRight(), view.getPaddingBottom());
    }
    owner.panel.dragging = false;
    owner.panel.expanded = false;
  }
}
