/*
 * Bottom sheet for choosing how far ahead a reminder fires, with wheels for days, hours and
 * minutes plus no-reminder, on-time, done and close buttons. The constructor only seeds the
 * selected indexes. Views, wheel options and adapters are built in initWindow, which
 * BaseSheet.showSheet calls on each show. Finishing a scroll records that wheel's index. A button
 * click builds a new Reminder, passes an action code to the SheetListener and dismisses the sheet,
 * after which callers read the result with getReminder.
 */
package com.dalvetia.calendar.widget.sheet;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.srewrl.cdfgdr.R;
import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.reminder.WheelItems;
import com.zhy.changeskin.SkinManager;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

public class ReminderSheet extends BaseSheet
        implements View.OnClickListener, OnWheelScrollListener {

    private int normalTextColor;
    private int highlightColor;
    /**
     * Sizes passed to WheelItems.setDateTime for unselected and selected wheel entries.
     */
    private int normalTextSize = 22;
    private int selectedTextSize = 24;

    private SheetListener listener;
    /**
     * Stays null until done, no or on-time is clicked, because the reminder passed to the
     * constructor is not stored here.
     */
    private Reminder reminder;

    private ImageButton doneButton;
    private ImageButton closeButton;
    private Button noButton;
    private Button onTimeButton;

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    private LabeledValue[] dayOptions;
    private LabeledValue[] hourOptions;
    private LabeledValue[] minuteOptions;

    /**
     * Indexes of the selected wheel rows, which onClick uses directly as the day, hour and minute
     * counts.
     */
    private int selectedDay = 0;
    private int selectedHour = 0;
    private int selectedMinute = 0;

    public ReminderSheet(Context context, Reminder reminder) {
        super(context);

        // 配置初始化时间
        if (reminder != null) {
            // These values become wheel indexes in initWindow, so each should lie within its
            // wheel's option range; days, for example, runs 0 to 30.
            selectedDay = reminder.getDays();
            selectedHour = reminder.getHours();
            selectedMinute = reminder.getMinutes();
        }
    }

    /**
     * 初始化窗体
     */
    @Override
    protected void initWindow() {
        super.initWindow();
        // The layout must be set before the findViewById calls below, which read from
        // getContentView.
        super.setContentLayout(R.layout.sheet_remind_select_layout);

        normalTextColor = resources.getColor(R.color.sheet_gray_text);
        // The highlight color is looked up by name through the skin manager, so it follows the
        // current skin, while the normal color is a fixed resource.
        highlightColor = SkinManager.getInstance().getResourceManager().getColor("sheet_highlight_text");

        // 绑定按钮事件
        View contentView = super.getContentView();
        doneButton = (ImageButton) contentView.findViewById(R.id.sheet_done_button);
        closeButton = (ImageButton) contentView.findViewById(R.id.sheet_close_button);
        noButton = (Button) contentView.findViewById(R.id.sheet_remind_select_no_button);
        onTimeButton = (Button) contentView.findViewById(R.id.sheet_remind_select_on_time_button);

        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        onTimeButton.setOnClickListener(this);

        // 初始化滚轮控件
        dayWheel = (WheelView) contentView.findViewById(R.id.sheet_remind_select_day);
        hourWheel = (WheelView) contentView.findViewById(R.id.sheet_remind_select_hour);
        minuteWheel = (WheelView) contentView.findViewById(R.id.sheet_remind_select_minute);

        createDayOptions();
        WheelItems.setupWheel(dayWheel, this, true);
        WheelTextAdapter dayAdapter = new WheelTextAdapter(getContext(), dayOptions);
        WheelItems.setDateTime(dayAdapter, normalTextColor, highlightColor, normalTextSize, selectedTextSize);
        // The adapter's selected index and the wheel's current item get the same index so the
        // starting row is drawn highlighted.
        dayAdapter.setSelectedIndex(selectedDay);

        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDay);

        hourOptions = WheelItems.createHourItems();
        WheelItems.setupWheel(hourWheel, this, true);
        WheelTextAdapter hourAdapter = new WheelTextAdapter(getContext(), hourOptions);
        WheelItems.setDateTime(hourAdapter, normalTextColor, highlightColor, normalTextSize, selectedTextSize);
        hourAdapter.setSelectedIndex(selectedHour);

        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(selectedHour);

        minuteOptions = WheelItems.createMinuteItems();
        WheelItems.setupWheel(minuteWheel, this, true);
        WheelTextAdapter minuteAdapter = new WheelTextAdapter(getContext(), minuteOptions);
        WheelItems.setDateTime(minuteAdapter, normalTextColor, highlightColor, normalTextSize, selectedTextSize);
        minuteAdapter.setSelectedIndex(selectedMinute);

        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(selectedMinute);

        // Skins the newly inflated views; this has to follow each inflation because initWindow
        // replaces the content on every show.
        SkinManager.getInstance().injectSkin(contentView);
    }

    /**
     * 填充建日期选项数据源
     */
    private void createDayOptions() {
        // There are 31 entries labelled 00天 through 30天 with values 0 to 30; for example, i = 5
        // gives the label 05天 and the value 5.
        dayOptions = new LabeledValue[31];
        int offset = 0;

        for (int i = 0; i <= (dayOptions.length - 1); i++) {
            String item;
            int days = i + offset;

            // Single digits get a leading zero so that every label has two digits.
            if (days < 10) {
                item = "0" + days;
            }
            else {
                item = days + "";
            }

            LabeledValue day = new LabeledValue(item + "天", days);
            dayOptions[i] = day;
        }
    }

    public Reminder getReminder() {
        return reminder;
    }

    public ReminderSheet setListener(SheetListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * 更新滚动选中标题
     * @param wheel 滚动视图
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Runs only when scrolling stops, so the highlight and the stored index update once per
        // scroll.
        WheelTextAdapter adapter = (WheelTextAdapter) wheel.getViewAdapter();
        int current = wheel.getCurrentItem();

        adapter.setSelectedIndex(current);
        adapter.refresh();

        // The wheel's view id chooses which selection field to update, and any other id is
        // ignored.
        switch (wheel.getId()) {
            case R.id.sheet_remind_select_day: {
                selectedDay = current;
                break;
            }
            case R.id.sheet_remind_select_hour: {
                selectedHour = current;
                break;
            }
            case R.id.sheet_remind_select_minute: {
                selectedMinute = current;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, no reminder is built and the click only dismisses the sheet.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.sheet_done_button: {
                    // 准时提醒
                    if ((selectedDay + selectedHour + selectedMinute) <= 0) {
                        reminder = new Reminder(1, 0, 0, 0);
                    }
                    // 提前提醒
                    else {
                        reminder = new Reminder(3, selectedDay, selectedHour, selectedMinute);
                    }

                    // Done reports -1, no and on-time report -2, and close reports -3.
                    listener.onSheetAction(this, -1);
                    break;
                }
                case R.id.sheet_remind_select_no_button: {
                    reminder = new Reminder(2, 0, 0, 0);
                    listener.onSheetAction(this, -2);
                    break;
                }
                case R.id.sheet_remind_select_on_time_button: {
                    reminder = new Reminder(1, 0, 0, 0);
                    listener.onSheetAction(this, -2);
                    break;
                }
                case R.id.sheet_close_button: {
                    // Close leaves reminder as it was, so getReminder returns whatever an earlier
                    // click left, or null.
                    listener.onSheetAction(this, -3);
                    break;
                }

            }
        }

        // Runs after the listener call for every click, whether or not a listener is set.
        dismiss();
    }

}
