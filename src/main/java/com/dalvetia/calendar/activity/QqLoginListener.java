/*
 * Receives the QQ login result. On success it sets the open id and access token on the activity's
 * Tencent client, then requests the user's info with a QqUserInfoListener. An error, a cancel or
 * any failure while reading the result dismisses the QQ dialog, with a toast only on error.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import com.srewrl.cdfgdr.R;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    private final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        activity.dismissQqDialog();
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object o) {
        try {
            JSONObject object = (JSONObject) o;
            String openId = object.getString("openid");
            String accessToken = object.getString("access_token");
            // The value is multiplied by 1000 and turned into a string, so 7200 becomes "7200000".
            String expiresIn = object.getLong("expires_in") * 1000 + "";
            activity.tencent.setOpenId(openId);
            activity.tencent.setAccessToken(accessToken, expiresIn);
            UserInfo info = new UserInfo(activity, activity.tencent.getQQToken());
            info.getUserInfo(new QqUserInfoListener(activity));
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissQqDialog();
        }
    }

    @Override
    public void onCancel() {
        activity.dismissQqDialog();
    }
}
