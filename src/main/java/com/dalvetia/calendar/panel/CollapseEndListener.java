/*
 * Ends the animation toward padding 0: it pins every panel view's top padding at exactly 0 and
 * marks the panel expanded and not dragging, which lets isIdleExpanded become true again.
 */
package com.dalvetia.calendar.panel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CollapseEndListener extends AnimatorListenerAdapter {
  final PanelDragListener owner;

  CollapseEndListener(PanelDragListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    for (View view : owner.panel.panelViews) {
      view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), view.getPaddingBottom());
    }
    owner.panel.dragging = false;
    owner.panel.expanded = true;
  }
}
