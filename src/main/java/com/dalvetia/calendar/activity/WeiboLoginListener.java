/*
 * Receives the Weibo OAuth result and keeps the parsed token on the activity. When the session is
 * valid, it requests the user's profile from the Weibo user API with uid and token, and the reply
 * goes to WeiboUserInfoListener. An invalid session, a cancel or an exception dismisses the Weibo
 * dialog, and only an exception shows a toast.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.srewrl.cdfgdr.R;

class WeiboLoginListener implements WeiboAuthListener {
    private final LoginActivity activity;

    WeiboLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Kept on the activity before the validity check, so an invalid token also replaces the
        // previous one.
        activity.sinaToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (activity.sinaToken.isSessionValid()) {
            WeiboParameters parameters = new WeiboParameters("YOUR_WEIBO_APP_KEY");
            parameters.put("uid", activity.sinaToken.getUid());
            parameters.put("access_token", activity.sinaToken.getToken());
            new AsyncWeiboRunner(activity).requestAsync("https://api.weibo.com/2/users/show.json",
                    parameters, "GET", new WeiboUserInfoListener(activity));
        } else {
            activity.dismissSinaDialog();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.dismissSinaDialog();
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCancel() {
        activity.dismissSinaDialog();
    }
}
