/*
 * Handles a dialog button on the widget configuration screen. It saves the dialog's checkbox state
 * under "appwidget_not_show_alert", then ends configuration by returning RESULT_OK with the widget
 * id and finishing.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

class AppWidgetCancelListener implements DialogInterface.OnClickListener {
    final AppWidgetConfigure configure;
    final Context context;

    AppWidgetCancelListener(AppWidgetConfigure appWidgetConfigure, Context context) {
        this.configure = appWidgetConfigure;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        boolean checked = ((CheckableAlertDialog) dialog).isChecked();
        SettingsStore.putBoolean(context, "appwidget_not_show_alert", checked);
        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
        // The widget host expects RESULT_OK together with EXTRA_APPWIDGET_ID to complete
        // configuration. The id comes from the configure activity's appWidgetId field.
        configure.setResult(Activity.RESULT_OK, intent);
        configure.finish();
    }

}
