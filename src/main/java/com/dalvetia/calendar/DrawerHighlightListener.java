/*
 * Places a highlight popup under the drawer target, with its left edge at the target's horizontal
 * centre and its top at the target's bottom edge.
 */
package com.dalvetia.calendar;

import android.graphics.RectF;

import zwp.library.highlight.core.HighlightMargin;
import zwp.library.highlight.core.HighlightPositionCallback;

class DrawerHighlightListener implements HighlightPositionCallback {

    final MainCalendarActivity activity;

    DrawerHighlightListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getPosition(float controlWidth, float controlHeight, RectF targetBounds,
                  HighlightMargin popup) {
        // Example: a target from left 0 to right 120 gives 120 - 60 = 60.
        popup.leftMargin = targetBounds.right - targetBounds.width() / 2;
        popup.topMargin = targetBounds.top + targetBounds.height();
    }
}
