/*
 * Parses the Weibo user-info JSON into a UserProfile and passes it to registerSina. Screen name,
 * location and large avatar are taken as they are, while gender is mapped to a local label. A
 * malformed reply or a missing key dismisses the Weibo dialog, and a request exception also shows
 * a toast.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import com.dalvetia.calendar.account.UserProfile;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.srewrl.cdfgdr.R;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserInfoListener implements RequestListener {
    final LoginActivity activity;

    WeiboUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String nickName = object.getString("screen_name");
            String gender = object.getString("gender");
            // Only "m" gives the male label; "f", an unknown value or anything else gives the
            // female label.
            gender = gender.equals("m") ? "男" : "女";
            String address = object.getString("location");
            String avatarUrl = object.getString("avatar_large");
            UserProfile userInfo = new UserProfile(nickName, gender, address, avatarUrl);
            activity.registerSina(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dismissSinaDialog();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        activity.dismissSinaDialog();
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_LONG).show();
    }
}
