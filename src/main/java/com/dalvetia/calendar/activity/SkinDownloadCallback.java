/*
 * Listens to the skin sync started by SkinListResponseHandler and reuses that handler's progress
 * dialog and activity. On completion it closes the dialog and opens the skin settings screen; on
 * an empty result it closes the dialog and shows a download error.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dalvetia.calendar.database.SkinLoadListener;
import com.srewrl.cdfgdr.R;

class SkinDownloadCallback implements SkinLoadListener {
    private final SkinListResponseHandler owner;

    SkinDownloadCallback(SkinListResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.progressDialog.dismiss();
        owner.activity.startActivity(new Intent(owner.activity, SettingSkinActivity.class));
    }

    @Override
    public void onEmpty() {
        owner.progressDialog.dismiss();
        Toast.makeText(owner.activity, R.string.download_error, Toast.LENGTH_LONG).show();
    }
}
