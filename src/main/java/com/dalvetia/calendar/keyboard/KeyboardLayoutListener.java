/*
 * Watches layout passes of an activity's view tree and reports soft-keyboard show and hide
 * transitions to a callback. It infers the keyboard from how much shorter the visible window frame
 * is than the root view.
 */
package com.dalvetia.calendar.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity activity;
    final View rootView;
    final KeyboardVisibilityCallback listener;
    private final Rect visibleFrame;
    private boolean keyboardVisible;
    private final int keyboardHeightThreshold;

    KeyboardLayoutListener(Activity activity, View rootView, KeyboardVisibilityCallback listener) {
        this.activity = activity;
        this.rootView = rootView;
        this.listener = listener;
        this.visibleFrame = new Rect();
        // This is 100 dp in pixels; for example, at 480 dpi it is 300 px.
        this.keyboardHeightThreshold = Math.round(KeyboardVisibilityHelper.dpToPx(this.activity, 100));
        this.keyboardVisible = false;
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(this.visibleFrame);
        // The gap is the full root height minus the visible frame height. For example, 2340 px
        // minus 1500 px gives 840 px, which exceeds a 300 px threshold and counts as keyboard
        // shown.
        final int heightDiff = rootView.getRootView().getHeight() - visibleFrame.height();
        final boolean visibilityChanged = heightDiff > keyboardHeightThreshold;
        // Only transitions reach the callback. Because the state starts as false, a first layout
        // with the keyboard hidden fires nothing.
        if (visibilityChanged == keyboardVisible) {
            return;
        }
        keyboardVisible = visibilityChanged;
        listener.onKeyboardVisibilityChanged(visibilityChanged);
    }
}
