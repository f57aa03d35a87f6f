// Stand-in for the Baidu mobile ads SDK's SplashAd (com.baidu.mobads). No ad service is reachable, so no ad is
// shown: the listener hears, on the main thread after the constructor returns, what the service says when it
// has no ad for the placement (onAdFailed), and the caller goes on by its own path.
package com.baidu.mobads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAd(Context context, ViewGroup container, final SplashAdListener listener, final String placementId,
            boolean canClick) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad for placement " + placementId);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
