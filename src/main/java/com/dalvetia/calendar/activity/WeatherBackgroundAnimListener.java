/*
 * On each animation frame, sets WeatherDetailActivity's alarmButton background to the animated
 * value, which has to be an Integer holding an ARGB color.
 */
package com.dalvetia.calendar.activity;

import android.animation.ValueAnimator;

class WeatherBackgroundAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final WeatherDetailActivity activity;

    WeatherBackgroundAnimListener(WeatherDetailActivity weatherDetailActivity) {
        activity = weatherDetailActivity;
    }

    public void onAnimationUpdate(ValueAnimator animator) {
        activity.alarmButton.setBackgroundColor((Integer) animator.getAnimatedValue());
    }


}
