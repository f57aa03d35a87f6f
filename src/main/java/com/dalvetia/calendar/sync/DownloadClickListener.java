/*
 * Starts the APK download when the user confirms the update dialog. It first stores a
 * ProgressDialog in UpdateChecker.updateDialog, so later update checks re-show that dialog instead
 * of sending another request. It then hands apkUrl and an ApkDownloadHandler to a fresh loader,
 * and the dialog's cancel button gets a DownloadDialogListener tied to that same loader.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.DialogInterface;

import com.b.a.a.a_2;
import com.dalvetia.calendar.widget.dialog.ProgressDialog;
import com.srewrl.cdfgdr.R;

final class DownloadClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final String apkUrl;

    DownloadClickListener(Context context, String apkUrl) {
        this.context = context;
        this.apkUrl = apkUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        a_2 loader = new a_2();

        UpdateChecker.updateDialog = new ProgressDialog(context);
        UpdateChecker.updateDialog.setTitleRes(R.string.downloading)
                .setConfirmButton(R.string.back_download, null)
                .setCancelButton(R.string.cancel_download, new DownloadDialogListener(this, loader))
                .show();

        loader.a(context, apkUrl, null, new ApkDownloadHandler(this));
    }
}
