// Stand-in for the Tencent QQ open SDK's Tencent (com.tencent.tauth): QQ sign-in and share. No QQ app or server is
// reachable. The QQ account of this machine is the system property "qq.openid": login answers the listener at
// once with {"ret":0,"openid":…,"access_token":<new random token>,"expires_in":7776000}, or onCancel() when the
// property is not set. UserInfo answers the profile of that account. Shares are accepted and reported as done
// ({"ret":0}) to the listener when one is given; nothing leaves the machine.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** Login answers at once, never through an activity result, so no result here is the stand-in's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        String openId = System.getProperty("qq.openid");
        if (openId == null || openId.isEmpty()) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", openId)
                    .put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase())
                    .put("expires_in", 7776000));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        shared(listener);
    }

    private static void shared(IUiListener listener) {
        if (listener != null) {
            try {
                listener.onComplete(new JSONObject().put("ret", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
