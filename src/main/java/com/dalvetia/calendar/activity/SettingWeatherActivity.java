/*
 * Weather settings screen with remind, remind-time and update-frequency rows. A tap on position 1
 * opens a TimeSelectDialog seeded from weather_remind_time in the default shared preferences, or 0
 * when unset, and confirm goes to WeatherRemindTimeListener. A tap on position 2 opens a
 * single-choice list of frequency names. The adapter's current text and the frequency times array
 * go to WeatherFrequencyListener. Position 0 gets no tap handling here.
 */
package com.dalvetia.calendar.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.list.WeatherSettingAdapter;
import com.dalvetia.calendar.adapter.SingleChoiceAdapter;
import com.dalvetia.calendar.widget.dialog.ListDialog;
import com.dalvetia.calendar.widget.dialog.TimeSelectDialog;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class SettingWeatherActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    WeatherSettingAdapter adapter;
    private int[] itemNameIds = {R.string.weather_remind, R.string.weather_remind_time, R.string.weather_update_frequency};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting_weather);

        ListView listView = (ListView) findViewById(R.id.setting_list);
        adapter = new WeatherSettingAdapter(this, itemNameIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fetched on every tap, although only the position 1 branch reads it.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

        if (1 == position) {
            long time = p.getLong("weather_remind_time", 0);
            TimeSelectDialog timeSelectDialog = new TimeSelectDialog(this, time);
            timeSelectDialog.setConfirmButton(R.string.confirm, new WeatherRemindTimeListener(this))
                    .setCancelButton(R.string.cancel, null)
                    .show();
        } else if (2 == position) {
            // The text from getWeekText is used as the current frequency name for both the adapter
            // and the listener.
            String weekText = adapter.getWeekText();
            String[] frequencyNames = getResources().getStringArray(R.array.weather_update_frequency_names);
            // Names and times go to the listener together. Keeping both resource arrays the same
            // length and order keeps each name paired with its time.
            int[] frequencyTimes = getResources().getIntArray(R.array.weather_update_frequency_times);

            ListDialog dialog = new ListDialog(this);
            dialog.setAdapter(new SingleChoiceAdapter(this, frequencyNames, weekText))
                    .setTitleRes(R.string.weather_update_frequency)
                    .setItemClickListener(new WeatherFrequencyListener(this, frequencyNames, frequencyTimes, weekText))
                    .show();
        }

    }
}
