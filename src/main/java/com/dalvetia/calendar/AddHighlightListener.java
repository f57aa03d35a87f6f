/*
 * Computes a highlight popup's margins: the top margin is the target's bottom edge, and the right
 * margin adds half the target width to the control width.
 */
package com.dalvetia.calendar;

import android.graphics.RectF;

import zwp.library.highlight.core.HighlightMargin;
import zwp.library.highlight.core.HighlightPositionCallback;

class AddHighlightListener implements HighlightPositionCallback {

    final MainCalendarActivity activity;

    AddHighlightListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getPosition(float controlWidth, float controlHeight, RectF targetBounds,
                  HighlightMargin popup) {
        // Example: controlWidth 1080 and a target 100 wide give rightMargin 1080 + 50 = 1130.
        popup.rightMargin = controlWidth + targetBounds.width() / 2;
        popup.topMargin = targetBounds.top + targetBounds.height();
    }
}
