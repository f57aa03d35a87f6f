/*
 * Notification settings screen that shows two rows, calendar and weather notifications, through
 * NotificationSettingAdapter. It registers no item click listener here.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.list.NotificationSettingAdapter;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class SettingNotificationActivity extends BaseActivity {

    /**
     * The order of these ids sets the order of the rows passed to the adapter.
     */
    private int[] itemNameIds = {R.string.notification_calendar, R.string.notification_weather};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting_notification);

        ListView listView = (ListView) findViewById(R.id.setting_list);
        listView.setAdapter(new NotificationSettingAdapter(this, itemNameIds));
    }
}
