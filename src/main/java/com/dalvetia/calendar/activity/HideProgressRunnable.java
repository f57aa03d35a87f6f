/*
 * Hides the WebChromeProgressClient's progress bar. It is posted to that bar, so it runs after the
 * current progress callback.
 */
package com.dalvetia.calendar.activity;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final WebChromeProgressClient parent;

    HideProgressRunnable(WebChromeProgressClient webChromeProgressClient) {
        parent = webChromeProgressClient;
    }

    @Override
    public void run() {
        parent.progressBar.setVisibility(View.GONE);
    }

}
