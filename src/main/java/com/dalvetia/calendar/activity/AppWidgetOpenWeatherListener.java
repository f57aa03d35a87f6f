/*
 * Handles a dialog button on the widget configuration screen. It first opens the article stored
 * with id 1 in WebBrowserActivity, then saves the checkbox state and returns RESULT_OK with the
 * widget id, in the same way as AppWidgetCancelListener.
 */
package com.dalvetia.calendar.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetia.calendar.database.ProblemDao;
import com.dalvetia.calendar.model.data.Article;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

class AppWidgetOpenWeatherListener implements DialogInterface.OnClickListener {
    final AppWidgetConfigure configure;
    final Context context;

    AppWidgetOpenWeatherListener(AppWidgetConfigure appWidgetConfigure, Context context) {
        this.configure = appWidgetConfigure;
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        ProblemDao problemDao = new ProblemDao(context);
        // getById(1) always reads the same row, and both the browser title and the URL come from
        // it.
        Article question = problemDao.getById(1);
        Intent weahterAqiIntent = new Intent(context, WebBrowserActivity.class);
        String title = question.getTitle();
        // Shorten long titles for the browser toolbar
        if (title.length() > 8) title = title.substring(0, 7) + "...";
        // A title over 8 characters becomes its first 7 plus "...", so a 12-character title
        // shrinks to 10. A title of 8 or fewer characters passes unchanged.
        weahterAqiIntent.putExtra("title_key", title);
        weahterAqiIntent.putExtra("url_key", question.getUrl());
        context.startActivity(weahterAqiIntent);
        // The checkbox is read from the same dialog that was clicked, so the dialog has to be a
        // CheckableAlertDialog or this cast fails.
        boolean checked = ((CheckableAlertDialog) dialog).isChecked();
        SettingsStore.putBoolean(context, "appwidget_not_show_alert", checked);

        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, configure.appWidgetId);
        configure.setResult(Activity.RESULT_OK, intent);
        configure.finish();
    }

}
