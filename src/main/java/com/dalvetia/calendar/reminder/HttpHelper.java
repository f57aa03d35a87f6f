/*
 * Static helpers for signed API requests, reply checks and uploads. buildQueryString makes a
 * key-sorted query string, which addSignature and buildSignedUrl pass to Secret.signFromJNI; the
 * first adds the signature to the map and the second appends it to the URL. isResponseOk and
 * isSessionExpired read the reply's integer code field.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.widget.Toast;

import com.baidubce.auth.DefaultBceCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.PutObjectResponse;
import com.dalvetia.core.Secret;
import com.dalvetia.calendar.util.DeviceUdid;
import com.srewrl.cdfgdr.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * The string that gets signed is built from the map as it stands, so any sign entry already
     * present is part of it; the map is changed in place.
     */
    public static void addSignature(Context context, String url, Map params) {
        String sign = Secret.signFromJNI(context, buildQueryString(url, params));
        params.put("sign", sign);
    }

    public static String buildSignedUrl(Context context, String url, Map params) {
        String urlWithQuery = buildQueryString(url, params);
        String sign = Secret.signFromJNI(context, urlWithQuery);
        return urlWithQuery + "&sign=" + sign;
    }

    /**
     * Keys are sorted so the map's iteration order never changes the string; null values and
     * values over 128 characters are left out. Example: url u with {b=2, a=1} gives u?a=1&b=2. The
     * final deleteCharAt drops the trailing &, or the ? itself when nothing was added.
     */
    public static String buildQueryString(String url, Map params) {
        StringBuilder urlBuilder = new StringBuilder(url);

        urlBuilder.append("?");
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        for (int i = 0; i < keys.size(); i++) {
            String k = keys.get(i);
            String v = (String) params.get(k);
            if (v != null && v.length() <= 128) {
                urlBuilder.append(k).append("=").append(v).append("&");
            }
        }
        if (urlBuilder.length() > 0)
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);

        return urlBuilder.toString();
    }

    public static void addDeviceParams(Context context, Map params) {
        params.put("platform", "Android");
        params.put("device_id", DeviceUdid.getInstance(context).getUdid());
    }

    /**
     * Code 0 returns true; any other code shows msg as a long toast and returns false. A missing
     * code or a missing msg is logged and also gives false.
     */
    public static boolean isResponseOk(Context context, JSONObject jsonObject) {
        try {
            int status = jsonObject.getInt("code");
            if (status == 0)
                return true;
            Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSessionExpired(JSONObject jsonObject) {
        try {
            return jsonObject.getInt("code") == -2001;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void showNetworkError(Context context, int what) {
        if (what == 0)
            Toast.makeText(context, R.string.internet_error, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
    }

    //上传文件到百度云
    public static PutObjectResponse uploadImage(String path, InputStream inputStream) {
        //初始化一个BosClient
        BosClientConfiguration config = new BosClientConfiguration();
        config.setCredentials(new DefaultBceCredentials("YOUR_BCE_ACCESS_KEY_ID", "YOUR_BCE_SECRET_ACCESS_KEY"));
        config.setEndpoint("https://bj.bcebos.com/");
        BosClient client = new BosClient(config);
        // Stores the stream in the calendar bucket under key path; a new client is built on every
        // call.
        return client.putObject("calendar", path, inputStream);
    }
}
