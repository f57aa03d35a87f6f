/*
 * Writes each animated value, running from the release point up to 0, as the top padding of all
 * panel views. It hides the calendar pager once the padding reaches showThreshold or above, and
 * the isShown check stops this from repeating on later frames.
 */
package com.dalvetia.calendar.panel;

import android.animation.ValueAnimator;
import android.view.View;

class CollapseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  final PanelDragListener owner;

  CollapseUpdateListener(PanelDragListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int move = (Integer) animation.getAnimatedValue();
    for (View view : owner.panel.panelViews) {
      view.setPadding(view.getPaddingLeft(), move, view.getPaddingRight(), view.getPaddingBottom());
    }
    if (move >= owner.panel.showThreshold && owner.panel.calendarPager.isShown()) {
      owner.panel.calendarPager.setVisibility(View.GONE);
    }
  }
}
