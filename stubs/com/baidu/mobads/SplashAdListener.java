// Stand-in for the Baidu mobile ads SDK's SplashAdListener (com.baidu.mobads): the splash ad's callbacks.
package com.baidu.mobads;

public interface SplashAdListener {

    void onAdDismissed();

    void onAdPresent();

    void onAdFailed(String reason);

    void onAdClick();
}
