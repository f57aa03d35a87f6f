// Stand-in for the Weibo SDK's SsoHandler (com.sina.weibo.sdk.auth.sso): Weibo sign-in. No Weibo app or server is
// reachable. The Weibo account of this machine is the system property "weibo.uid": authorize answers the listener
// at once with the values uid, access_token (a new random token) and expires_in ("157679999" seconds), or
// onCancel() when the property is not set.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        String uid = System.getProperty("weibo.uid");
        if (uid == null || uid.isEmpty()) {
            listener.onCancel();
            return;
        }
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "2.00" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    /** authorize answers at once, never through an activity result, so there is nothing to finish here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
