// Stand-in for the Tencent X5 (smtt) WebView: like it, a frame holding the page view, here the
// platform's android.webkit.WebView. Loads go to the URL as stub.Hosts maps it (the server stand-in
// for the app's fixed hosts); the smtt clients receive the platform's callbacks with this view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import stub.Hosts;

public class WebView extends FrameLayout {

    final android.webkit.WebView view;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new WebSettings(view.getSettings());
    }

    public WebSettings getSettings() {
        return settings;
    }

    /**
     * Only onLoadResource and onPageFinished reach the smtt client; any other page callback, such
     * as a link click, gets the platform default, whereas the X5 WebView passes each client
     * callback on.
     */
    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onLoadResource(android.webkit.WebView v, String url) {
                client.onLoadResource(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }
        });
    }

    /**
     * Likewise only progress and title reach the smtt client; other platform chrome callbacks keep
     * their defaults.
     */
    public void setWebChromeClient(final WebChromeClient client) {
        view.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView v, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView v, String title) {
                client.onReceivedTitle(WebView.this, title);
            }
        });
    }

    public void loadUrl(String url) {
        view.loadUrl(Hosts.map(url));
    }

    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        view.evaluateJavascript(script, resultCallback);
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void onResume() {
        view.onResume();
    }

    public void onPause() {
        view.onPause();
    }

    public void clearHistory() {
        view.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        view.clearCache(includeDiskFiles);
    }

    public void clearFormData() {
        view.clearFormData();
    }

    public void clearMatches() {
        view.clearMatches();
    }
}
