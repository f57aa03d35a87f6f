/*
 * Writes each animated value, running from the release point down to minPadding, as the top
 * padding of all panel views. It shows the calendar pager once the padding falls to showThreshold
 * or below, and the isShown check stops this from repeating.
 */
package com.dalvetia.calendar.panel;

import android.animation.ValueAnimator;
import android.view.View;

class ExpandUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final PanelDragListener owner;

  ExpandUpdateListener(PanelDragListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int move = (Integer) animation.getAnimatedValue();
    for (View view : owner.panel.panelViews) {
      view.setPadding(view.getPaddingLeft(), move, view.getPaddingRight(), view.getPaddingBottom());
    }
    if (move <= owner.panel.showThreshold && !owner.panel.calendarPager.isShown()) {
      owner.panel.calendarPager.setVisibility(View.VISIBLE);
    }
  }
}
