/*
 * Shows the about screen: a version label built from the installed package's versionName, and a
 * table with one section of four menu rows. onCreate builds that table from menuRows through
 * AboutAdapter and registers this activity as the row listener. onRowClick then maps each row
 * index to a problem screen, a store chooser, a feedback screen or an update check, in the same
 * order as the ids in menuRows.
 */
package com.dalvetia.calendar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvetia.calendar.adapter.table.AboutAdapter;
import com.dalvetia.calendar.sync.UpdateChecker;
import com.srewrl.cdfgdr.R;

import zwp.library.app.BaseActivity;
import library.widget.TableRowClickListener;
import library.widget.ZPTableView;

public class AboutDalvetiaActivity extends BaseActivity implements TableRowClickListener {

    /**
     * One section with four rows. The row index in onRowClick follows the order of these ids, so
     * reordering them changes which action each row triggers.
     */
    private int[][] menuRows = new int[][]{
            {R.string.common_problem, R.string.grade, R.string.feedback, R.string.check_update}
    };

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dalvetia);
        getZPActionBar().setTitle(R.string.about_dalvetia);

        TextView versionView = (TextView) findViewById(R.id.about_dalvetia_version);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // For example, a versionName of "2.1" gives the app-name string followed by " v2.1".
            versionView.setText(getResources().getString(R.string.dalvetia) + " v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the stack trace is printed and the label keeps whatever
            // text the layout gave it.
            e.printStackTrace();
        }

        ZPTableView tableView = (ZPTableView) findViewById(R.id.about_dalvetia_tableview);
        tableView.setTableAdapter(new AboutAdapter(this, menuRows));
        tableView.setOnTableRowClickListener(this);
    }

    @Override
    public void onRowClick(AdapterView parent, View view, int column, int row) {
        switch (row) {
            case 0:
                startActivity(new Intent(this, ProblemActivity.class));
                break;
            case 1:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(Intent.createChooser(goToMarket, "选择去评论的商店"));
                break;
            case 2:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case 3:
                // Update checking is handed to UpdateChecker with this activity as its context.
                UpdateChecker.checkUpdate(this);
                break;
            default:
                break;
        }
    }

}
