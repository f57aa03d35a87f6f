/*
 * Resizes the event bar's voice-recording wave view on each animation frame, keeping it square at
 * the animated size and fading it as it grows.
 */
package com.dalvetia.calendar.widget;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class BarSizeAnimationListener implements ValueAnimator.AnimatorUpdateListener {

    final ZPEventBar bar;
    final RelativeLayout.LayoutParams params;
    final int targetSize;

    BarSizeAnimationListener(ZPEventBar bar, RelativeLayout.LayoutParams p, int size) {
        this.bar = bar;
        this.params = p;
        this.targetSize = size;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as from ValueAnimator.ofInt; any other value
        // type fails this cast.
        int value = (int) animation.getAnimatedValue();
        params.width = value;
        params.height = value;
        bar.voiceRecordWave.setLayoutParams(params);
        // Example: targetSize 100 and an animated value of 200 give alpha 0.5.
        bar.voiceRecordWave.setAlpha((float) targetSize / value);
    }
}
