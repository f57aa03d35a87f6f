/*
 * Page client for WebBrowserActivity. It runs the constructor's script on every resource load, and
 * when the page finishes it may show a dialog whose confirm button shares the page through
 * CollectNowClickListener.
 */
package com.dalvetia.calendar.activity;

import android.os.Build;

import com.dalvetia.calendar.keyboard.InputMethodHelper;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.srewrl.cdfgdr.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebBrowserActivity activity;
    final String script;

    WebPageClient(WebBrowserActivity webBrowserActivity, String str) {
        activity = webBrowserActivity;
        script = str;
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // A null or empty script skips injection altogether.
        if (script != null && script.length() > 0) {
            // evaluateJavascript is only available from API 19; older versions run the script via loadUrl
            if (Build.VERSION.SDK_INT >= 19) {
                view.evaluateJavascript(script, null);
            } else {
                view.loadUrl(script);
            }
        }
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog shows only when InputMethodHelper.isActive is true, the intent's "news_key"
        // extra is true and collected is still false. WebChromeProgressClient sets collected as
        // soon as a title arrives.
        if (!(InputMethodHelper.isActive(activity) && activity.getIntent().getBooleanExtra("news_key", false)) || activity.collected) {
            return;
        }
        new CheckableAlertDialog(activity).setWarningLevel(0).setTitleRes(R.string.alert)
                .setMessageRes(R.string.news_need_open_in_wechat).setConfirmButton(R.string.collection_now, new CollectNowClickListener(this))
                .setCancelButton(R.string.cancel, null).show();
    }

}
