// Stand-in for the Tencent X5 (smtt) WebChromeClient: the progress and title callbacks WebView
// forwards from the platform's client; by default they do nothing.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
