/*
 * Shows a bottom sheet for choosing how an event repeats. A type wheel lists the caller's repeat
 * type labels, a second wheel picks the interval for the week, day and hour types, and a grid
 * picks weekdays for the custom type. The constructor copies type, interval and custom selection
 * out of a RepeatRule. initWindow builds all option arrays and positions the wheels. Each finished
 * scroll updates repeatType or repeatValue and shows or hides the interval wheel and grid.
 * getRepeat packs the state into a new RepeatRule, and the buttons notify the optional
 * SheetListener and dismiss.
 */
package com.dalvetia.calendar.widget.sheet;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.dalvetia.calendar.adapter2.RepeatIntervalAdapter;
import com.dalvetia.calendar.model2.RepeatRule;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.reminder.WheelItems;
import com.dalvetia.calendar.util.DateFormatter;

public class RepeatSheet extends BaseSheet
        implements View.OnClickListener,
        OnWheelScrollListener {

    private SheetListener listener;

    private ImageButton doneButton, closeButton;
    private LinearLayout intervalLayout;
    private GridView customGrid;

    private WheelView typeWheel, intervalWheel;
    private RepeatIntervalAdapter customAdapter;

    /**
     * What this holds depends on repeatType: a weekday value for "按周重复", 1 to 30 for "按天重复", 1 to
     * 23 for "按小时重复". It is set to 0 when the interval wheel is hidden after a type change.
     */
    private int repeatValue = 0;
    private String repeatType;

    /**
     * repeatTypes holds the type labels in wheel order, and the position of a label is its wheel
     * index. selectedRepeats is the custom weekday selection handed to the grid adapter.
     */
    private List repeatTypes, selectedRepeats;
    /**
     * shownOptions is the array the interval wheel currently shows. It is one of the week, day or
     * hour arrays.
     */
    private LabeledValue[] repeatTypeOptions, weekOptions, dayOptions, hourOptions, shownOptions;

    private int normalTextSize = 22, selectedTextSize = 24;
    private int grayColor, highlightColor;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentLayout(R.layout.sheet_repeat_select_layout);

        grayColor = resources.getColor(R.color.sheet_gray_text);
        highlightColor = SkinManager.getInstance().getResourceManager().getColor("sheet_highlight_text");

        View view = getContentView();

        doneButton = (ImageButton) view.findViewById(R.id.sheet_done_button);
        closeButton = (ImageButton) view.findViewById(R.id.sheet_close_button);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        // Picker part
        typeWheel = (WheelView) view.findViewById(R.id.sheet_repeat_select_type);
        intervalWheel = (WheelView) view.findViewById(R.id.sheet_repeat_select_interval);
        intervalLayout = (LinearLayout) view.findViewById(R.id.sheet_repeat_select_interval_layout);
        customGrid = (GridView) view.findViewById(R.id.sheet_repeat_select_custom_grid);
        // The grid starts with the rule's custom weekdays. getRepeat reads the selection back from
        // this adapter.
        customAdapter = new RepeatIntervalAdapter(getContext(), RepeatRule.WEEK_NAMES, selectedRepeats);
        customGrid.setAdapter(customAdapter);

        // Build wheel view
        buildTypeOptions();
        WheelItems.setupWheel(typeWheel, this, true);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext(), repeatTypeOptions);
        WheelItems.setDateTime(adapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        // The wheel index is the label's position in repeatTypes. A type missing from the list
        // gives -1.
        int idx = repeatTypes.indexOf(repeatType);
        adapter.setSelectedIndex(idx);
        typeWheel.setViewAdapter(adapter);
        typeWheel.setCurrentItem(idx);
        // All three interval arrays must exist before the switch below, and before any later type
        // change reads them.
        buildWeekOptions();
        buildDayOptions();
        buildHourOptions();
        // Puts the interval wheel on the option whose value equals repeatValue. If no option
        // matches, the wheel is not set up for that type.
        switch (repeatType) {
            case "按周重复":
                for (int i = 0; i < weekOptions.length; i++) {
                    if (weekOptions[i].getValue() == repeatValue) {
                        updateIntervalWheel(weekOptions, i);
                        break;
                    }
                }
                break;
            case "按天重复":
                for (int i = 0; i < dayOptions.length; i++) {
                    if (dayOptions[i].getValue() == repeatValue) {
                        updateIntervalWheel(dayOptions, i);
                        break;
                    }
                }
                break;
            case "按小时重复":
                for (int i = 0; i < hourOptions.length; i++) {
                    if (hourOptions[i].getValue() == repeatValue) {
                        updateIntervalWheel(hourOptions, i);
                        break;
                    }
                }
                break;
            default:
                // Other types still give the interval wheel an adapter (the week list), but hide
                // its layout. INVISIBLE keeps its space in the layout.
                updateIntervalWheel(weekOptions, 0);
                intervalLayout.setVisibility(View.INVISIBLE);
                break;
        }
        // The weekday grid is visible only for the custom type "自定义".
        if (!repeatType.equals("自定义")) customGrid.setVisibility(View.INVISIBLE);

        SkinManager.getInstance().injectSkin(view);
    }

    /**
     * Each option's value is its list index, matching repeatTypes.get(currentItem) in
     * onScrollingFinished.
     */
    private void buildTypeOptions() {
        int count = repeatTypes.size();
        repeatTypeOptions = new LabeledValue[count];
        for (int i = 0; i < count; i++) {
            LabeledValue value = new LabeledValue((String) repeatTypes.get(i), i);
            repeatTypeOptions[i] = value;
        }
    }

    /**
     * Labels are "周" plus the Chinese weekday name, and each value is the weekday number from
     * RepeatRule.WEEK_DAYS.
     */
    private void buildWeekOptions() {
        weekOptions = new LabeledValue[RepeatRule.WEEK_DAYS.length];
        for (int i = 0; i < RepeatRule.WEEK_DAYS.length; i++) {
            int day = RepeatRule.WEEK_DAYS[i];
            LabeledValue value = new LabeledValue("周" + DateFormatter.weekdayToChinese(day), day);
            weekOptions[i] = value;
        }
    }

    /**
     * Thirty entries: labels "01天" to "30天", values 1 to 30, stored at index value - 1.
     */
    private void buildDayOptions() {
        dayOptions = new LabeledValue[30];
        for (int i = 1; i <= 30; i++) {
            String text = i < 10 ? "0" + i : i + "";
            LabeledValue value = new LabeledValue(text + "天", i);
            dayOptions[i - 1] = value;
        }
    }

    /**
     * Twenty-three entries with values 1 to 23, so value 1 is at index 0 and no zero-hour interval
     * exists.
     */
    private void buildHourOptions() {
        hourOptions = new LabeledValue[23];
        for (int i = 1; i < 24; i++) {
            String text = i < 10 ? "0" + i : i + "";
            LabeledValue value = new LabeledValue(text + "小时", i);
            hourOptions[i - 1] = value;
        }
    }

    /**
     * A custom type with no weekday selected is changed to "不重复", and the field itself is changed,
     * so later calls return the same type. The grid selection is passed on whatever the type.
     */
    public RepeatRule getRepeat() {

        List list = customAdapter.getSelected();
        if (repeatType.equals("自定义") && list.size() == 0) {
            // Empty custom repeat, disable it
            repeatType = "不重复";
        }
        return new RepeatRule(repeatType, repeatValue, list);
    }
    
    /**
     * Copies type, interval and custom weekdays from the rule. initWindow uses these to position
     * the wheels and the grid.
     */
    public RepeatSheet(Context context, RepeatRule rule, List repeatTypes) {
        super(context);
        this.repeatTypes = repeatTypes;
        this.repeatType = rule.getRepeatType();
        this.repeatValue = rule.getInterval();
        this.selectedRepeats = rule.getCustomIntervals();
    }

    public RepeatSheet setListener(SheetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the interval wheel's adapter with a new one over items, and selects selection. The
     * layout is made visible first if it is not shown.
     */
    private void updateIntervalWheel(LabeledValue[] items, int selection) {
        shownOptions = items;
        if (!intervalLayout.isShown()) intervalLayout.setVisibility(View.VISIBLE);
        WheelItems.setupWheel(intervalWheel, this, true);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext(), shownOptions);
        WheelItems.setDateTime(adapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        adapter.setSelectedIndex(selection);
        intervalWheel.setViewAdapter(adapter);
        intervalWheel.setCurrentItem(selection);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {}

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Moves the highlight to the stopped row, then updates the state that belongs to this
        // wheel.
        WheelTextAdapter adapter = (WheelTextAdapter) wheel.getViewAdapter();
        int currentItem = wheel.getCurrentItem();
        adapter.setSelectedIndex(currentItem);
        adapter.refresh();

        switch (wheel.getId()) {

            case R.id.sheet_repeat_select_type:
                // A new type always restarts its interval at the first option. For example,
                // choosing "按天重复" sets repeatValue to 1.
                repeatType = (String) repeatTypes.get(currentItem);
                switch (repeatType) {
                    case "按周重复":
                        updateIntervalWheel(weekOptions, 0);
                        repeatValue = weekOptions[0].getValue();
                        break;
                    case "按天重复":
                        updateIntervalWheel(dayOptions, 0);
                        repeatValue = dayOptions[0].getValue();
                        break;
                    case "按小时重复":
                        updateIntervalWheel(hourOptions, 0);
                        repeatValue = hourOptions[0].getValue();
                        break;
                    default:
                        if (intervalLayout.isShown()) {
                            intervalLayout.setVisibility(View.INVISIBLE);
                            repeatValue = 0;
                        }
                        break;
                }
                // Keeps the weekday grid visible only while the custom type is selected.
                if (repeatType.equals("自定义")) {
                    if (!customGrid.isShown()) customGrid.setVisibility(View.VISIBLE);
                } else {
                    if (customGrid.isShown()) customGrid.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.sheet_repeat_select_interval:
                // currentItem indexes the array last given to updateIntervalWheel, which matches
                // the current repeatType.
                switch (repeatType) {
                    case "按周重复":
                        repeatValue = weekOptions[currentItem].getValue();
                        break;
                    case "按天重复":
                        repeatValue = dayOptions[currentItem].getValue();
                        break;
                    case "按小时重复":
                        repeatValue = hourOptions[currentItem].getValue();
                        break;
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.sheet_done_button:
                    listener.onSheetAction(this, -1);
                    break;
                case R.id.sheet_close_button:
                    listener.onSheetAction(this, -3);
                    break;
            }
        }
        dismiss();
    }
}
