/*
 * Runs the app-update check in two forms that share one endpoint and an empty signed parameter
 * map. checkUpdate shows a ProgressHUD and reports through UpdateResponseCallback, while
 * checkUpdateQuietly shows nothing until NoticeCallback decides on a prompt or a notice. Both
 * re-show updateDialog and return early once a download dialog exists. showUpdateDialog builds the
 * prompt whose buttons start the download or record the later time.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;

import com.b.a.a.a_2;
import com.b.a.a.ah;
import com.dalvetia.calendar.animation.RotateZoomAnimator;
import com.dalvetia.calendar.reminder.HttpHelper;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;
import com.dalvetia.calendar.widget.dialog.ProgressDialog;
import com.srewrl.cdfgdr.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import library.widget.ProgressHUD;

public class UpdateChecker {

    /**
     * DownloadClickListener sets this when a download starts; while it is non-null, no new check
     * request is sent.
     */
    static ProgressDialog updateDialog;

    public static void checkUpdate(final Context context) {
        if (updateDialog != null) {
            updateDialog.show();
            return;
        }

        String apiUrl = "http://203.0.113.10/api/android";
        Map<String, String> params = new HashMap<>();
        HttpHelper.addSignature(context, apiUrl, params);

        a_2 loader = new a_2();
        ProgressHUD progressHUD = ProgressHUD.show(context, R.string.waiting, new UpdateCancelListener(loader, context));
        loader.b(context, apiUrl, new ah(params), new UpdateResponseCallback(progressHUD, context));

    }

    public static void checkUpdateQuietly(final Context context) {
        if (updateDialog != null) {
            updateDialog.show();
            return;
        }

        String apiUrl = "http://203.0.113.10/api/android";
        Map<String, String> params = new HashMap<>();
        HttpHelper.addSignature(context, apiUrl, params);

        a_2 loader = new a_2();
        loader.b(context, apiUrl, new ah(params), new NoticeCallback(context));
    }

    /*package*/
    static void showUpdateDialog(Context context, JSONObject info) throws JSONException {
        // The message is the content text, then a blank line, then a size line; a size of 3.5
        // gives a last line ending in 3.5M.
        String content = info.getString("content") + "\n\n大小 : " + info.getDouble("size") + "M";
        String apkUrl = info.getString("apk_url");

        CheckableAlertDialog dialog = new CheckableAlertDialog(context);
        dialog.setTitleRes(R.string.have_new_version)
                .setMessageText(content)
                .setShowCallback(new RotateZoomAnimator())
                .setConfirmButton(R.string.now_download, new DownloadClickListener(context, apkUrl))
                .setCancelButton(R.string.talk_later, new CancelUpdateClickListener(context))
                .show();
    }

    /*package*/
    static String getFileName(String url) {
        // Returns the text after the last slash, so files/app.apk gives app.apk; split drops a
        // trailing empty part, so files/ gives files.
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }
}
