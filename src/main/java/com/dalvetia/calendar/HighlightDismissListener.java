/*
 * Chains highlight guides: clicking the current highlight makes the main activity show the drawer
 * highlight next.
 */
package com.dalvetia.calendar;

import zwp.library.highlight.core.HighlightClickCallback;

class HighlightDismissListener implements HighlightClickCallback {

    final MainCalendarActivity activity;

    HighlightDismissListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.showDrawerHighlight();
    }
}
