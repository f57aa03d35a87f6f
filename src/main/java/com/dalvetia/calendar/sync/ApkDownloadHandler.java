/*
 * Handles the callbacks of an update APK download. The progress callback drives the shared
 * UpdateChecker.updateDialog while it is showing, and e() cancels that dialog, clears it and shows
 * a finish toast. On success the body is written to a file, and a VIEW intent opens that file as a
 * package archive. The callback that also takes a Throwable shows only an error toast.
 */
package com.dalvetia.calendar.sync;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import b.a.a.a.e_2;

import com.b.a.a.h;
import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.util.FileUtil;

import java.io.File;

class ApkDownloadHandler extends h {
    final DownloadClickListener host;

    ApkDownloadHandler(DownloadClickListener host) {
        this.host = host;
    }

    @Override
    public void e() {
        // The dialog is cancelled only when it exists and is still showing, so a dialog the user
        // already dismissed is left alone.
        if (UpdateChecker.updateDialog != null && UpdateChecker.updateDialog.isShowing()) {
            UpdateChecker.updateDialog.cancel();
        }

        // The static reference is cleared even when no dialog was showing, so later progress calls
        // find null and skip the update.
        UpdateChecker.updateDialog = null;
        Toast.makeText(this.host.context, R.string.download_finish, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody) {
        // The file name comes from the download URL stored on the host listener, not from any
        // response header.
        String fileName = UpdateChecker.getFileName(this.host.apkUrl);
        File apkFile = FileUtil.writeBytesFile(this.host.context, responseBody, fileName);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // From Android 7.0 on the package installer needs a content URI from the FileProvider
        if (Build.VERSION.SDK_INT >= 24) {
            // setFlags replaces any flags set before, so this branch carries only the read grant
            // that lets the installer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string has to match a FileProvider declared in the manifest, or
            // getUriForFile fails for this file.
            Uri uri = FileProvider.getUriForFile(this.host.context, "com.dalvetia.calendar.fileProvider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // The pre-24 branch passes a plain file URI, so no URI grant is set here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        this.host.context.startActivity(intent);
    }

    @Override
    public void a(int statusCode, e_2[] headers, byte[] responseBody, Throwable error) {
        Toast.makeText(this.host.context, R.string.download_error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(long bytesWritten, long totalSize) {
        // Progress goes to the dialog only while it is showing; once e() has nulled it, progress
        // is dropped.
        if (UpdateChecker.updateDialog != null && UpdateChecker.updateDialog.isShowing())
            UpdateChecker.updateDialog.updateProgress(bytesWritten, totalSize);
    }
}
