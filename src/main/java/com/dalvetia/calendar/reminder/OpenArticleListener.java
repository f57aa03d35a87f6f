/*
 * Confirm handler of the missed-alert warning: opens the article with id 1 from ProblemDao in
 * WebBrowserActivity, then saves the checkbox state to clock_close as the cancel handler does.
 */
package com.dalvetia.calendar.reminder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.database.ProblemDao;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.model.data.Article;
import com.dalvetia.calendar.widget.dialog.CheckableAlertDialog;

final class OpenArticleListener implements DialogInterface.OnClickListener {
    final Context context;

    OpenArticleListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Article article = new ProblemDao(context).getById(1);

        Intent intent = new Intent(context, WebBrowserActivity.class);
        String title = article.getTitle();
        // A title longer than 8 characters keeps its first 7 plus an ellipsis, so ABCDEFGHIJ
        // becomes ABCDEFG...; a title of exactly 8 is kept whole.
        if (title.length() > 8) {
            title = title.substring(0, 7) + "...";
        }
        intent.putExtra("title_key", title);
        intent.putExtra("url_key", article.getUrl());
        context.startActivity(intent);

        CheckableAlertDialog alertDialog = (CheckableAlertDialog) dialog;
        boolean close = alertDialog.isChecked();

        SettingsStore.putBoolean(context, "clock_close", close);
    }
}
