/*
 * Festival settings screen with a remind row and a remind-time row. Only the time row, position 1,
 * reacts to taps. It reads festival_alert_time from the default shared preferences, which is 0
 * when unset, and opens a TimeSelectDialog seeded with that value. Its confirm button goes to
 * FestivalAlertTimeListener.
 */
package com.dalvetia.calendar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.list.FestivalSettingAdapter;
import com.dalvetia.calendar.widget.dialog.TimeSelectDialog;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class SettingFestivalActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    FestivalSettingAdapter adapter;
    private int[] itemNameIds = {R.string.festival_remind, R.string.festival_remind_time};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting_festival);

        ListView listView = (ListView) findViewById(R.id.setting_list);
        adapter = new FestivalSettingAdapter(this, itemNameIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0, the remind row, gets no tap handling in this method.
        if (1 == position) {
            SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
            long time = p.getLong("festival_alert_time", 0);

            TimeSelectDialog timeSelectDialog = new TimeSelectDialog(this, time);
            // Cancel is given a null listener, so no app code runs when the dialog is cancelled.
            timeSelectDialog.setConfirmButton(R.string.confirm, new FestivalAlertTimeListener(this))
                    .setCancelButton(R.string.cancel, null)
                    .show();
        }
    }
}
