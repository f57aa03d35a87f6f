package com.dalvetia.calendar;

import android.graphics.RectF;

import zwp.library.highlight.core.HighlightMargin;
import zwp.library.highlight.core.HighlightPositionCallback;

/**
 * Same placement as AddHighlightListener: right margin is control width plus half the
 * target width, top at the target bottom.
 */
class VoiceHighlightListener implements HighlightPositionCallback {

    final MainCalendarActivity activity;

    VoiceHighlightListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getPosition(float controlWidth, float controlHeight, RectF targetBounds,
                  HighlightMargin popup) {
        popup.rightMargin = controlWidth + targetBounds.width() / 2;
        popup.topMargin = targetBounds.top + targetBounds.height();
    }
}
