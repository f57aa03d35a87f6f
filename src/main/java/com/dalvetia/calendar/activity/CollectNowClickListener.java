/*
 * Confirm button of the dialog shown by WebPageClient. It shares the browser's newsText, url and
 * shareImage through SharePopup.shareToWechat and reads them when the button is clicked.
 */
package com.dalvetia.calendar.activity;

import android.content.DialogInterface;

import com.dalvetia.calendar.widget.popup.SharePopup;

class CollectNowClickListener implements DialogInterface.OnClickListener {

    final WebPageClient parent;

    CollectNowClickListener(WebPageClient webPageClient) {
        parent = webPageClient;
    }

    public void onClick(DialogInterface dialog, int which) {
        SharePopup.shareToWechat(parent.activity, parent.activity.newsText, parent.activity.url, parent.activity.shareImage);
    }

}
