/*
 * Lets the user pick an hour and a minute on two wheels and returns them as milliseconds within a
 * day. The constructor splits the given offset into hour and minute, and onCreate positions the
 * wheels on them. Each finished scroll copies the wheel index into the matching field, and
 * getTimeMillis joins the two fields again.
 */
package com.dalvetia.calendar.widget.dialog;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.reminder.WheelItems;

public class TimeSelectDialog extends BaseDialog implements OnWheelScrollListener {

    private LabeledValue[] hourItems;
    private LabeledValue[] minuteItems;

    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * Hour runs 0 to 23 and minute 0 to 59, and each equals its wheel index because the items
     * start at 0.
     */
    private int hour = 0;
    private int minute = 0;

    private int grayTextColor;
    private int highlightTextColor;
    private int normalTextSize = 22;
    private int selectedTextSize = 24;

    /**
     * timeMillis is read as an offset within one day. For example, 34,200,000 gives hour 9
     * (34,200,000 / 3,600,000) and minute 30 (the remainder 1,800,000 / 60,000), and any seconds
     * are dropped. An offset of 24 hours or more gives an hour beyond the wheel's 24 items.
     */
    public TimeSelectDialog(Context context, long timeMillis) {
        super(context);
        hour = (int)(timeMillis / AlarmManager.INTERVAL_HOUR);
        minute = (int)(timeMillis % AlarmManager.INTERVAL_HOUR / DateUtils.MINUTE_IN_MILLIS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_select_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        grayTextColor = resources.getColor(R.color.dialog_gray_text);
        highlightTextColor = SkinManager.getInstance().getResourceManager().getColor("dialog_highlight_text");

        hourWheel = (WheelView)findViewById(R.id.dialog_time_select_hour);
        minuteWheel = (WheelView)findViewById(R.id.dialog_time_select_minute);

        hourItems = createHourItems();
        WheelItems.setupWheel(hourWheel, this, true);
        WheelTextAdapter hourAdapter = new WheelTextAdapter(getContext(), hourItems);
        WheelItems.setDateTime(hourAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        hourAdapter.setSelectedIndex(hour);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hour);

        minuteItems = createMinuteItems();
        WheelItems.setupWheel(minuteWheel, this, true);
        WheelTextAdapter minuteAdapter = new WheelTextAdapter(getContext(), minuteItems);
        WheelItems.setDateTime(minuteAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        minuteAdapter.setSelectedIndex(minute);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minute);

        Button cancelBtn = (Button)findViewById(R.id.dialog_cancel_button);
        Button confirmBtn = (Button)findViewById(R.id.dialog_confirm_button);
        cancelBtn.setText(cancelText);
        confirmBtn.setText(confirmText);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        SkinManager.getInstance().injectSkin(findViewById(android.R.id.content));
    }

    /**
     * Builds 24 items labeled 00 to 23, zero-padded below 10, each holding its hour as its value,
     * so item i stands for hour i.
     */
    private LabeledValue[] createHourItems() {
        LabeledValue[] items = new LabeledValue[24];

        for (int i = 0; i < 24; i ++) {
            int hour = 0 + i;

            String value = hour < 10 ? "0" + hour : hour + "";
            items[i] = new LabeledValue(value, hour);
        }

        return items;
    }

    /**
     * Uses the same scheme for minutes: 60 items labeled 00 to 59, where item i holds minute i.
     */
    private LabeledValue[] createMinuteItems() {
        LabeledValue[] items = new LabeledValue[60];

        for (int i = 0; i < 60; i ++) {
            int minute = 0 + i;

            String value = minute < 10 ? "0" + minute : minute + "";
            items[i] = new LabeledValue(value, minute);
        }

        return items;
    }

    /**
     * Reverses the constructor, so hour 9 and minute 30 give 34,200,000. INTERVAL_HOUR is a long,
     * so the products are computed in long arithmetic.
     */
    public long getTimeMillis() {
        return hour * AlarmManager.INTERVAL_HOUR + minute * DateUtils.MINUTE_IN_MILLIS;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Marks the centered item as selected for styling and copies the index straight into hour or
     * minute, since each index equals its value.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        WheelTextAdapter adapter = (WheelTextAdapter) wheel.getViewAdapter();
        int current = wheel.getCurrentItem();
        adapter.setSelectedIndex(current);
        adapter.refresh();
        int id = wheel.getId();

        switch (id) {
            case R.id.dialog_time_select_hour:
                hour = current;
                break;
            case R.id.dialog_time_select_minute:
                minute = current;
                break;
        }
    }

}
