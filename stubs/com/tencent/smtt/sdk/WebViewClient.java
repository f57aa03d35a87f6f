// Stand-in for the Tencent X5 (smtt) WebViewClient: the page callbacks WebView forwards from the
// platform's client; by default they do nothing.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
