/*
 * Grows the recordWave view on each animation frame and fades it as it grows.
 */
package com.dalvetia.calendar.activity;

import android.animation.ValueAnimator;
import android.widget.RelativeLayout;

class VoiceRemindAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final VoiceRemindActivity activity;
    final RelativeLayout.LayoutParams params;
    final int startSize;

    VoiceRemindAnimListener(VoiceRemindActivity voiceRemindActivity, RelativeLayout.LayoutParams layoutParams, int i) {
        activity = voiceRemindActivity;
        params = layoutParams;
        startSize = i;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        // The cast needs an int-valued animator. The value sets both width and height, so the wave
        // stays square.
        Integer value = (Integer) animator.getAnimatedValue();
        params.width = value;
        params.height = value;
        activity.recordWave.setLayoutParams(params);
        // Fade out as the wave grows beyond its start size
        activity.recordWave.setAlpha(((float) startSize) / value);
    }

}
