/*
 * UpdateChecker.checkUpdate hands this to ProgressHUD.show. When that HUD is cancelled, it calls
 * loader.a with the context and true on the loader used for the check.
 */
package com.dalvetia.calendar.sync;

import android.content.Context;
import android.content.DialogInterface;

import com.b.a.a.a_2;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {

    final a_2 loader;
    final Context context;

    UpdateCancelListener(a_2 loader, Context context) {
        this.loader = loader;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        loader.a(context, true);
    }
}
