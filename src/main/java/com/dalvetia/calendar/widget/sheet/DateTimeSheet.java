/*
 * Shows a bottom sheet where the user picks a date and time on either a solar (Gregorian) or a
 * lunar calendar, using wheels for year, month, day, hour and minute. The constructor splits the
 * given CalendarDay into separate solar, lunar and time fields, and initWindow positions every
 * wheel from those fields. Each finished scroll updates one field, rebuilds the day wheel when the
 * month length may change, and rebuilds selectedDate from the fields of the current mode.
 * Switching the segment converts the date between the two calendars and moves the other calendar's
 * wheels to match. The done and close buttons report to the optional SheetListener and then
 * dismiss.
 */
package com.dalvetia.calendar.widget.sheet;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalvetia.core.Lunar;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.reminder.WheelItems;
import com.dalvetia.calendar.util.CalendarHelper;

import library.widget.ZPSegmentButton;
import library.widget.ZPSegmentGroup;

/**
 * Date time picker sheet dialog
 */
public class DateTimeSheet extends BaseSheet
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        OnWheelScrollListener {

    private static String timeFormat = "HH:mm";
    /**
     * Two-line title such as "公历MM月dd日" then the time; updateTitles shrinks everything after the
     * newline.
     */
    private static String solarTitleFormat = "公历" + "MM月dd日\n" + timeFormat;
    private SheetListener listener;

    /**
     * The date last built from the wheels; callers read it through getSelectedDate after the sheet
     * reports an action.
     */
    private CalendarDay selectedDate;
    /**
     * 0 means lunar and 1 means solar. Any other value leaves selectedDate untouched in
     * onScrollingFinished.
     */
    private int mode;

    /**
     * Solar parts, with month 1-based (1 to 12). They are converted to a zero-based month only
     * when passed to CalendarHelper.
     */
    private int year, month, day;
    /**
     * Hour runs 0 to 23 and minute 0 to 59. Both calendars share these two fields.
     */
    private int hour, minute;
    /**
     * Lunar parts. Month is 1-based as it is passed to Lunar.getLMonthDays and Lunar.lunarTo.
     */
    private int lunarYear, lunarMonth, lunarDay;

    private ZPSegmentGroup segmentGroup;
    private ZPSegmentButton solarButton, lunarButton;
    private ImageButton doneButton, closeButton;
    private ViewSwitcher switcher;

    private WheelView yearWheel, monthWheel, dateWheel,
            lunarYearWheel, lunarMonthWheel, lunarDayWheel,
            hourWheel, minuteWheel;
    private TextView weekText;

    private LabeledValue[] yearOptions, monthOptions, dateOptions;
    private LabeledValue[] lunarYearOptions, lunarMonthOptions, lunarDayOptions;
    private LabeledValue[] hourOptions, minuteOptions;

    /**
     * Every wheel adapter gets these sizes for normal rows and the centred row.
     */
    private int normalTextSize = 22, selectedTextSize = 24;
    /**
     * Set in initWindow: gray comes from app resources and the highlight from the current skin, so
     * the highlight follows the active theme.
     */
    private int grayColor, highlightColor;

    @Override
    protected void initWindow() {
        super.initWindow();
        setContentLayout(R.layout.sheet_datetime_select_layout);

        grayColor = resources.getColor(R.color.sheet_gray_text);
        highlightColor = SkinManager.getInstance().getResourceManager().getColor("sheet_highlight_text");

        View view = getContentView();

        // Title part
        segmentGroup = (ZPSegmentGroup) view.findViewById(R.id.sheet_datetime_select_segment_group);
        solarButton = (ZPSegmentButton) view.findViewById(R.id.sheet_datetime_select_segment_button_solar);
        lunarButton = (ZPSegmentButton) view.findViewById(R.id.sheet_datetime_select_segment_button_lunar);
        // Must come after both segment buttons are found, since updateTitles writes their text.
        updateTitles(selectedDate);
        switcher = (ViewSwitcher) view.findViewById(R.id.sheet_datetime_select_switcher);
        segmentGroup.setOnCheckedChangeListener(this);

        doneButton = (ImageButton) view.findViewById(R.id.sheet_done_button);
        closeButton = (ImageButton) view.findViewById(R.id.sheet_close_button);
        doneButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Picker part
        yearWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_year);
        monthWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_month);
        dateWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_date);

        lunarYearWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_lyear);
        lunarMonthWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_lmonth);
        lunarDayWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_ldate);

        hourWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.sheet_datetime_select_minute);

        // Current day of week
        weekText = (TextView) view.findViewById(R.id.sheet_datetime_week);
        // Uses weekText, so it must run after the lookup above.
        updateWeekText(selectedDate);

        // Build year wheel view
        yearOptions = WheelItems.createYearItems();
        WheelItems.setupWheel(yearWheel, this, false);
        WheelTextAdapter yearAdapter = new WheelTextAdapter(getContext(), yearOptions);
        WheelItems.setDateTime(yearAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        // Year wheel item 0 is 1901, and onScrollingFinished reverses this with currentItem + 1901.
        // For example, 2024 becomes index 123.
        int yearIndex = year - 1901;
        yearAdapter.setSelectedIndex(yearIndex);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(yearIndex);

        // Build month wheel view
        monthOptions = WheelItems.createMonthItems();
        WheelItems.setupWheel(monthWheel, this, true);
        WheelTextAdapter monthAdapter = new WheelTextAdapter(getContext(), monthOptions);
        WheelItems.setDateTime(monthAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int monthIndex = month - 1;
        monthAdapter.setSelectedIndex(monthIndex);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(monthIndex);

        // Build date wheel view
        int days = CalendarHelper.getDaysInMonth(year, month - 1);
        dateOptions = WheelItems.createDayItems(days);
        WheelItems.setupWheel(dateWheel, this, true);
        WheelTextAdapter dateAdapter = new WheelTextAdapter(getContext(), dateOptions);
        WheelItems.setDateTime(dateAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int dateIndex = day - 1;
        dateAdapter.setSelectedIndex(dateIndex);
        dateWheel.setViewAdapter(dateAdapter);
        dateWheel.setCurrentItem(dateIndex);

        // Build lunar year wheel view
        lunarYearOptions = WheelItems.createYearItemsList();
        WheelItems.setupWheel(lunarYearWheel, this, false);
        WheelTextAdapter lunarYearAdapter = new WheelTextAdapter(getContext(), lunarYearOptions);
        WheelItems.setDateTime(lunarYearAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int lunarYearIndex = lunarYear - 1901;
        lunarYearAdapter.setSelectedIndex(lunarYearIndex);
        lunarYearWheel.setViewAdapter(lunarYearAdapter);
        lunarYearWheel.setCurrentItem(lunarYearIndex);

        // Build lunar month wheel view
        lunarMonthOptions = WheelItems.createZodiacItems();
        WheelItems.setupWheel(lunarMonthWheel, this, true);
        WheelTextAdapter lunarMonthAdapter = new WheelTextAdapter(getContext(), lunarMonthOptions);
        WheelItems.setDateTime(lunarMonthAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int lunarMonthIndex = lunarMonth - 1;
        lunarMonthAdapter.setSelectedIndex(lunarMonthIndex);
        lunarMonthWheel.setViewAdapter(lunarMonthAdapter);
        lunarMonthWheel.setCurrentItem(lunarMonthIndex);

        // Build lunar date wheel view
        days = Lunar.getLMonthDays(lunarYear, lunarMonth);
        lunarDayOptions = WheelItems.createLunarDayItems(days);
        WheelItems.setupWheel(lunarDayWheel, this, true);
        WheelTextAdapter lunarDayAdapter = new WheelTextAdapter(getContext(), lunarDayOptions);
        WheelItems.setDateTime(lunarDayAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int lunarDayIndex = lunarDay - 1;
        lunarDayAdapter.setSelectedIndex(lunarDayIndex);
        lunarDayWheel.setViewAdapter(lunarDayAdapter);
        lunarDayWheel.setCurrentItem(lunarDayIndex);

        // Build hour wheel view
        hourOptions = WheelItems.createHourItems();
        WheelItems.setupWheel(hourWheel, this, true);
        WheelTextAdapter hourAdapter = new WheelTextAdapter(getContext(), hourOptions);
        WheelItems.setDateTime(hourAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        // Hour and minute items start at 0, so the index is the value itself. onScrollingFinished
        // reads them back unchanged.
        int hourIndex = hour;
        hourAdapter.setSelectedIndex(hourIndex);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hourIndex);

        // Build minute wheel view
        minuteOptions = WheelItems.createMinuteItems();
        WheelItems.setupWheel(minuteWheel, this, true);
        WheelTextAdapter minuteAdapter = new WheelTextAdapter(getContext(), minuteOptions);
        WheelItems.setDateTime(minuteAdapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        int minuteIndex = minute;
        minuteAdapter.setSelectedIndex(minuteIndex);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minuteIndex);

        // Current mode (0 = lunar)
        if (mode == 0) segmentGroup.check(R.id.sheet_datetime_select_segment_button_lunar);

        SkinManager.getInstance().injectSkin(view);
    }

    /**
     * Returns the date built at the last scroll or segment change, not one rebuilt from the wheels
     * at call time.
     */
    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Reads year, month, day, hour and minute from the date's Calendar, and the lunar parts from
     * the CalendarDay itself. These fields are what initWindow uses to position the wheels. The
     * Calendar month is zero-based, so 1 is added.
     */
    public DateTimeSheet(Context context, CalendarDay date, int mode) {
        super(context);
        selectedDate = date;
        this.mode = mode;
        Calendar calendar = date.getCalendar();

        // Get date time part values
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // Get lunar date part values
        lunarYear = date.getLunarYear();
        lunarMonth = date.getLunarMonth();
        lunarDay = date.getLunarDay();
    }

    public DateTimeSheet setListener(SheetListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Replaces the solar day wheel after year or month changes and clamps the day to the new
     * length. For example, day 31 with the month changed to April (30 days) becomes day 30, at
     * index 29.
     */
    private void refreshDateWheel() {
        int days = CalendarHelper.getDaysInMonth(year, month - 1);
        dateOptions = WheelItems.createDayItems(days);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext(), dateOptions);
        WheelItems.setDateTime(adapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        day = Math.min(days, day);
        int idx = day - 1;
        adapter.setSelectedIndex(idx);
        dateWheel.setViewAdapter(adapter);
        dateWheel.setCurrentItem(idx);
    }

    /**
     * Same as refreshDateWheel, but for the lunar calendar. If the new lunar month is shorter than
     * the stored lunarDay, the day is clamped to that month's last day.
     */
    private void refreshLunarDayWheel() {
        int days = Lunar.getLMonthDays(lunarYear, lunarMonth);
        lunarDayOptions = WheelItems.createLunarDayItems(days);
        WheelTextAdapter adapter = new WheelTextAdapter(getContext(), lunarDayOptions);
        WheelItems.setDateTime(adapter, grayColor, highlightColor, normalTextSize, selectedTextSize);
        lunarDay = Math.min(days, lunarDay);
        int idx = lunarDay - 1;
        adapter.setSelectedIndex(idx);
        lunarDayWheel.setViewAdapter(adapter);
        lunarDayWheel.setCurrentItem(idx);
    }

    /**
     * Builds the text of both segment buttons from one date. On each button, the part after the
     * newline is set to 20 dip.
     */
    private void updateTitles(CalendarDay selected) {
        // Solar
        String text = selected.formatDate(solarTitleFormat);
        SpannableStringBuilder styledText = new SpannableStringBuilder(text);
        styledText.setSpan(new AbsoluteSizeSpan(20, true),
                text.indexOf("\n") + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        solarButton.setText(styledText);
        // Lunar
        String month = selected.getLunarMonthName().replace("闰", "");
        String day = selected.getLunarDayName() + "\n";
        // Format: "农历", then month and day names, a newline, then HH:mm time from the same date.
        String lunarTitle = "农历" + month + day + selected.formatDate(timeFormat);
        styledText = new SpannableStringBuilder(lunarTitle);
        styledText.setSpan(new AbsoluteSizeSpan(20, true),
                lunarTitle.indexOf("\n") + 1, lunarTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        lunarButton.setText(styledText);
    }

    /**
     * "EEEE" gives the full weekday name in the default locale.
     */
    private void updateWeekText(CalendarDay selected) {
        String text = selected.formatDate("EEEE");
        weekText.setText(text);
    }

    /**
     * Intentionally empty; all state changes happen in onScrollingFinished.
     */
    @Override
    public void onScrollingStarted(WheelView wheel) {}

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // First moves the highlight to the row the wheel stopped on. Then it updates the field
        // that belongs to this wheel, and after that it rebuilds the date.
        WheelTextAdapter adapter = (WheelTextAdapter) wheel.getViewAdapter();
        int currentItem = wheel.getCurrentItem();
        adapter.setSelectedIndex(currentItem);
        adapter.refresh();

        // Year and month wheels on both calendars rebuild their day wheel, because month length
        // depends on them. Day, hour and minute wheels only store their value.
        switch (wheel.getId()) {

            case R.id.sheet_datetime_select_year:
                year = currentItem + 1901;
                refreshDateWheel();
                break;

            case R.id.sheet_datetime_select_month:
                month = currentItem + 1;
                refreshDateWheel();
                break;

            case R.id.sheet_datetime_select_date:
                day = currentItem + 1;
                break;

            case R.id.sheet_datetime_select_lyear:
                lunarYear = currentItem + 1901;
                refreshLunarDayWheel();
                break;

            case R.id.sheet_datetime_select_lmonth:
                lunarMonth = currentItem + 1;
                refreshLunarDayWheel();
                break;

            case R.id.sheet_datetime_select_ldate:
                lunarDay = currentItem + 1;
                break;

            case R.id.sheet_datetime_select_hour:
                hour = currentItem;
                break;

            case R.id.sheet_datetime_select_minute:
                minute = currentItem;
                break;

        }

        // Only the fields of the current mode feed the new date. Scrolling a lunar wheel while in
        // solar mode updates the lunar fields but leaves the solar date unchanged.
        switch (mode) {
            case 0: // lunar
                if (lunarYear == 2100 && lunarMonth == 12) lunarDay = 1; // Last lunar month of 2100 falls back to day 1
                // Converts the lunar fields to a solar Calendar, then applies the shared hour and
                // minute.
                Calendar calendar = Lunar.lunarTo(lunarYear, lunarMonth, lunarDay, false);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                selectedDate = new CalendarDay(calendar);
                break;

            case 1: // solar
                // Month is stored 1-based, so it is passed as month - 1.
                calendar = CalendarHelper.createCalendar(year, month - 1, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                selectedDate = new CalendarDay(calendar);
                break;
        }
        // Titles and weekday are refreshed after every scroll, including hour and minute changes.
        updateTitles(selectedDate);
        updateWeekText(selectedDate);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        CalendarDay date = selectedDate;
        switch (checkedId) {
            case R.id.sheet_datetime_select_segment_button_lunar:
                // The solar date is rebuilt from the fields instead of taken from selectedDate, so
                // changes made on the solar wheels are carried over.
                Calendar calendar = CalendarHelper.createCalendar(year, month - 1, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                date = new CalendarDay(calendar);

                // Get lunar date part values
                lunarYear = date.getLunarYear();
                lunarMonth = date.getLunarMonth();
                lunarDay = date.getLunarDay();
                int lunarYearIdx = lunarYear - 1901;
                ((WheelTextAdapter) lunarYearWheel.getViewAdapter()).setSelectedIndex(lunarYearIdx);
                lunarYearWheel.setCurrentItem(lunarYearIdx);

                int lunarMonthIdx = lunarMonth - 1;
                ((WheelTextAdapter) lunarMonthWheel.getViewAdapter()).setSelectedIndex(lunarMonthIdx);
                lunarMonthWheel.setCurrentItem(lunarMonthIdx);
                // Rebuilt last, because the lunar month length needs both the new lunar year and
                // month.
                refreshLunarDayWheel();
                // showNext and showPrevious assume the solar panel is first in the switcher and
                // the lunar panel second.
                switcher.showNext();
                mode = 0;
                break;

            case R.id.sheet_datetime_select_segment_button_solar:
                if (lunarYear == 2100 && lunarMonth == 12) lunarDay = 1; // Last lunar month of 2100 falls back to day 1
                calendar = Lunar.lunarTo(lunarYear, lunarMonth, lunarDay, false);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                date = new CalendarDay(calendar);

                // Get solar date part values
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);

                int yearIdx = year - 1901;
                ((WheelTextAdapter) yearWheel.getViewAdapter()).setSelectedIndex(yearIdx);
                yearWheel.setCurrentItem(yearIdx);

                int monthIdx = month - 1;
                ((WheelTextAdapter) monthWheel.getViewAdapter()).setSelectedIndex(monthIdx);
                monthWheel.setCurrentItem(monthIdx);
                // Rebuilds the solar day wheel for the converted month and clamps the day to its
                // length.
                refreshDateWheel();
                switcher.showPrevious();
                mode = 1;
                break;

            default:
                break;
        }
        selectedDate = date;
        updateTitles(selectedDate);
    }

    @Override
    public void onClick(View view) {
        // The done button reports -1 and close reports -3. The sheet dismisses on any click, with
        // or without a listener.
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
