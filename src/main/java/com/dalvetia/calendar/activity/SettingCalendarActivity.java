/*
 * Calendar settings screen with a single row, the first day of the week. A tap reads the current
 * text from the adapter and opens a list dialog over the week_first_days string array. That same
 * text goes to SingleChoiceAdapter and to WeekStartSelectListener, so the chosen value is handled
 * by the listener.
 */
package com.dalvetia.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.SingleChoiceAdapter;
import com.dalvetia.calendar.adapter.list.CalendarSettingAdapter;
import com.dalvetia.calendar.widget.dialog.ListDialog;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

public class SettingCalendarActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Kept as a field so onItemClick can read the current week-start text from it.
     */
    CalendarSettingAdapter adapter;
    private int[] itemNameIds = {R.string.week_first_day};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setTitle(R.string.setting_calendar);

        ListView listView = (ListView) findViewById(R.id.setting_list);
        adapter = new CalendarSettingAdapter(this, itemNameIds);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is not checked, because the list has only one row and every tap opens this
        // dialog.
        String weekText = adapter.getWeekFirstText();
        String[] weeks = getResources().getStringArray(R.array.week_first_days);

        ListDialog dialog = new ListDialog(this);
        dialog.setAdapter(new SingleChoiceAdapter(this, weeks, weekText))
                .setTitleRes(R.string.week_first_day)
                .setItemClickListener(new WeekStartSelectListener(this, weeks, weekText))
                .show();
    }
}
