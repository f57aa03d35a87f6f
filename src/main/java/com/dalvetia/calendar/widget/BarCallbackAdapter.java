/*
 * Hides the event bar's voice input whenever the keyboard is reported shown; a hidden keyboard
 * changes nothing.
 */
package com.dalvetia.calendar.widget;

import com.dalvetia.calendar.keyboard.KeyboardVisibilityCallback;

class BarCallbackAdapter implements KeyboardVisibilityCallback {

    final ZPEventBar bar;

    BarCallbackAdapter(ZPEventBar b) {
        this.bar = b;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean show) {
        if (show) {
            bar.hideVoice();
        }
    }
}
