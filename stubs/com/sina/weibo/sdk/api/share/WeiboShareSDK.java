// Stand-in for the Weibo SDK's WeiboShareSDK (com.sina.weibo.sdk.api.share). The Weibo it links to stands in for
// an installed app that takes every share: registerApp answers true, and sendRequest accepts a request whose
// message has a text or an image and reports success (true); nothing leaves the machine.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey, boolean needDownloadWeibo) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return request.multiMessage != null
                        && (request.multiMessage.textObject != null || request.multiMessage.imageObject != null);
            }
        };
    }
}
