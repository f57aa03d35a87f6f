// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): the app key, redirect URL and scope a sign-in
// asks for. The stand-in signs in without them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
