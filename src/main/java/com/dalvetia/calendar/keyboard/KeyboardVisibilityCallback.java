/*
 * Receives keyboard transitions, with true when the keyboard became visible.
 */
package com.dalvetia.calendar.keyboard;

public interface KeyboardVisibilityCallback {
    void onKeyboardVisibilityChanged(boolean keyboardVisible);
}
