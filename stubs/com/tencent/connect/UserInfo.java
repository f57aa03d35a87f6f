// Stand-in for the Tencent QQ open SDK's UserInfo (com.tencent.connect): the signed-in account's profile. For a
// valid token of this machine's QQ account (system property "qq.openid") the listener hears, at once,
// {"ret":0,"nickname":…,"gender":…,"province":…,"city":…,"figureurl_qq_2":…} from the system properties
// "qq.nickname", "qq.gender", "qq.province", "qq.city" and "qq.avatar" (each "" when not set); any other token
// gets onError (100016, access token check failed).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid() || token.getOpenId() == null || !token.getOpenId().equals(System.getProperty("qq.openid"))) {
            listener.onError(new UiError(100016, "access token check failed", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", System.getProperty("qq.nickname", ""))
                    .put("gender", System.getProperty("qq.gender", "")).put("province", System.getProperty("qq.province", ""))
                    .put("city", System.getProperty("qq.city", "")).put("figureurl_qq_2", System.getProperty("qq.avatar", "")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
