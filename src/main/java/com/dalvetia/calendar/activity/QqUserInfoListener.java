/*
 * Turns the QQ user-info reply into a UserProfile and hands it to registerQq. It reads the
 * nickname, gender, avatar and a location built from province then city. A missing key, an error
 * or a cancel dismisses the QQ dialog, and only an error shows a toast.
 */
package com.dalvetia.calendar.activity;

import android.widget.Toast;

import com.dalvetia.calendar.account.UserProfile;
import com.srewrl.cdfgdr.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    private final LoginActivity activity;

    QqUserInfoListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error) {
        activity.dismissQqDialog();
        Toast.makeText(activity, R.string.login_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object o) {
        try {
            JSONObject profile = (JSONObject) o;
            String nickName = profile.getString("nickname");
            // Gender is passed on exactly as received.
            String gender = profile.getString("gender");
            String province = profile.getString("province");
            String city = profile.getString("city");
            // Joined with no separator, so province "Guangdong" and city "Shenzhen" give
            // "GuangdongShenzhen"; an empty part simply drops out.
            String location = province + city;
            String avatarUrl = profile.getString("figureurl_qq_2");
            UserProfile userInfo = new UserProfile(nickName, gender, location, avatarUrl);
            activity.registerQq(userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.dismissQqDialog();
        }
    }

    @Override
    public void onCancel() {
        activity.dismissQqDialog();
    }
}
