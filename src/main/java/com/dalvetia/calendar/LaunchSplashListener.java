/*
 * Feeds splash-ad events into the launch flow: appearing sets adShown to hold off the timer,
 * dismissal sends the handler message, and failures and clicks are ignored.
 */
package com.dalvetia.calendar;

import com.baidu.mobads.SplashAdListener;

class LaunchSplashListener implements SplashAdListener {

    final LaunchActivity activity;

    LaunchSplashListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissed() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAdPresent() {
        activity.adShown = true;
    }

    @Override
    public void onAdFailed(String s) {

    }

    @Override
    public void onAdClick() {

    }
}
