// Stand-in for the Weibo SDK's AsyncWeiboRunner (com.sina.weibo.sdk.net): Weibo API requests. Nothing leaves the
// machine; the one API the app calls, users/show, is answered at once for this machine's Weibo account (system
// property "weibo.uid") when the request names that uid and carries an access_token:
// {"id":…,"idstr":…,"screen_name":…,"gender":…,"location":…,"avatar_large":…} from the system properties
// "weibo.name", "weibo.gender" ("m", "f" or "n"; "n" when not set), "weibo.location" and "weibo.avatar" (""
// when not set). Anything else gets onWeiboException.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        String uid = params.values.get("uid");
        String token = params.values.get("access_token");
        if (!url.endsWith("/2/users/show.json") || uid == null || !uid.equals(System.getProperty("weibo.uid"))
                || token == null || token.isEmpty()) {
            listener.onWeiboException(new WeiboException("{\"error\":\"invalid_request\",\"request\":\"" + url + "\"}"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("id", uid).put("idstr", uid)
                    .put("screen_name", System.getProperty("weibo.name", "")).put("gender", System.getProperty("weibo.gender", "n"))
                    .put("location", System.getProperty("weibo.location", "")).put("avatar_large", System.getProperty("weibo.avatar", ""))
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
