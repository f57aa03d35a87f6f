/*
 * Click handler for the download dialog: it calls a(host.context, true) on the held a_2 task, then
 * clears UpdateChecker.updateDialog so the download callbacks stop touching it.
 */
package com.dalvetia.calendar.sync;

import android.content.DialogInterface;

import com.b.a.a.a_2;

class DownloadDialogListener implements DialogInterface.OnClickListener {
    final DownloadClickListener host;
    final a_2 task;

    DownloadDialogListener(DownloadClickListener host, a_2 task) {
        this.host = host;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.a(this.host.context, true);
        UpdateChecker.updateDialog = null;
    }
}
