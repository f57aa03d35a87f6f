/*
 * Drives WebBrowserActivity's progress bar from the page's load progress and marks the page as
 * collected once its title arrives. WebPageClient reads that flag to skip its prompt.
 */
package com.dalvetia.calendar.activity;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class WebChromeProgressClient extends WebChromeClient {

    final WebBrowserActivity activity;
    final ProgressBar progressBar;

    WebChromeProgressClient(WebBrowserActivity webBrowserActivity, ProgressBar view) {
        activity = webBrowserActivity;
        progressBar = view;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            // At 100 the hide is posted instead of done directly, so it runs after this callback.
            // Any lower value makes a hidden bar visible again.
            progressBar.post(new HideProgressRunnable(this));
        } else if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        super.onProgressChanged(view, newProgress);
    }

    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.collected = true;
    }

}
