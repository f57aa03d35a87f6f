/*
 * Lets the user pick a date on either solar or lunar wheels, chosen with a segment control, and
 * keeps the result as a CalendarDay that getDate returns. The constructor splits the starting date
 * into solar and lunar year, month and day fields, and onCreate builds three wheels for each
 * calendar from them. Each finished scroll updates one field, rebuilds the day wheel after a year
 * or month change, and rebuilds date from the active mode's fields only. The other mode's fields
 * are left stale until a mode switch converts them. The header always shows the date in the
 * calendar that is not being edited.
 */
package com.dalvetia.calendar.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalvetia.core.Lunar;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.reminder.WheelItems;
import com.dalvetia.calendar.util.CalendarHelper;
import library.widget.ZPSegmentGroup;

public class DateSelectDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener, OnWheelScrollListener {

    /**
     * Values of mode. The dialog starts in SOLAR_MODE, which matches the solar page being shown
     * first and the lunar-form header set in onCreate.
     */
    private static final int LUNAR_MODE = 0;
    private static final int SOLAR_MODE = 1;
    private CalendarDay date;
    private int mode = SOLAR_MODE;//默认公历界面

    /**
     * The solar month is one-based (1 to 12), taken from the zero-based Calendar.MONTH plus one,
     * so every Calendar or CalendarHelper call passes month - 1.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Lunar fields as read from CalendarDay; the wheel index of each is the value minus one, and
     * minus 1901 for the year.
     */
    private int lunarYear;
    private int lunarMonth;
    private int lunarDay;

    private LabeledValue[] yearItems;
    private LabeledValue[] monthItems;
    private LabeledValue[] dayItems;

    private LabeledValue[] lunarYearItems;
    private LabeledValue[] lunarMonthItems;
    private LabeledValue[] lunarDayItems;

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private WheelView lunarYearWheel;
    private WheelView lunarMonthWheel;
    private WheelView lunarDayWheel;

    private ViewSwitcher modeSwitcher;

    private TextView dateText;

    /**
     * Colors and sizes passed to WheelItems.setDateTime for every adapter, including the adapters
     * rebuilt in refreshSolarDays and refreshLunarDays.
     */
    private int grayTextColor;
    private int highlightTextColor;
    private int normalTextSize = 22;
    private int selectedTextSize = 24;

    public DateSelectDialog(Context context, CalendarDay date) {
        this(context, R.style.ZPTheme_Dialog_Slide_Top, date);
    }

    /**
     * Both calendars' fields are read once here; the wheels are built from them only later, in
     * onCreate.
     */
    public DateSelectDialog(Context context, int theme, CalendarDay date) {
        super(context, theme);
        this.date = date;
        Calendar time = date.getCalendar();
        year = time.get(Calendar.YEAR);
        month = time.get(Calendar.MONTH) + 1;
        day = time.get(Calendar.DAY_OF_MONTH);

        lunarYear = date.getLunarYear();
        lunarMonth = date.getLunarMonth();
        lunarDay = date.getLunarDay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_date_select_layout);
        getWindow().getAttributes().width = LayoutParams.MATCH_PARENT;

        grayTextColor = resources.getColor(R.color.dialog_gray_text);
        // The highlight color is looked up by name through the skin manager so that it follows the
        // active skin, while the gray comes from the plain resources.
        highlightTextColor = SkinManager.getInstance().getResourceManager().getColor("dialog_highlight_text");

        ZPSegmentGroup segmentGroup = (ZPSegmentGroup)findViewById(R.id.dialog_date_select_segment_group);
        modeSwitcher = (ViewSwitcher)findViewById(R.id.dialog_date_select_switcher);
        segmentGroup.setOnCheckedChangeListener(this);

        dateText = (TextView)findViewById(R.id.dialog_date_select_text);
        yearWheel = (WheelView)findViewById(R.id.dialog_date_select_year);
        monthWheel = (WheelView)findViewById(R.id.dialog_date_select_month);
        dayWheel = (WheelView)findViewById(R.id.dialog_date_select_date);

        lunarYearWheel = (WheelView)findViewById(R.id.dialog_date_select_lyear);
        lunarMonthWheel = (WheelView)findViewById(R.id.dialog_date_select_lmonth);
        lunarDayWheel = (WheelView)findViewById(R.id.dialog_date_select_ldate);

        yearItems = WheelItems.createYearItems();
        WheelItems.setupWheel(yearWheel, this, false);
        WheelTextAdapter yearAdapter = new WheelTextAdapter(getContext(), yearItems);
        WheelItems.setDateTime(yearAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        // Wheel index and year differ by 1901 here, in onScrollingFinished and in
        // onCheckedChanged. For example, 2016 sits at index 115, and index 115 reads back as 2016.
        int index = year - 1901;
        yearAdapter.setSelectedIndex(index);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(index);

        monthItems = WheelItems.createMonthItems();
        WheelItems.setupWheel(monthWheel, this, true);
        WheelTextAdapter monthAdapter = new WheelTextAdapter(getContext(), monthItems);
        WheelItems.setDateTime(monthAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        monthAdapter.setSelectedIndex(month - 1);
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(month - 1);

        // The day count depends on both year and month, for example 29 days for February 2016 and
        // 28 for February 2015. This is why the day wheel is rebuilt whenever either of them
        // changes.
        int daysInMonth = CalendarHelper.getDaysInMonth(year, month -1);
        dayItems = WheelItems.createDayItems(daysInMonth);
        WheelItems.setupWheel(dayWheel, this, true);
        WheelTextAdapter dayAdapter = new WheelTextAdapter(getContext(), dayItems);
        WheelItems.setDateTime(dayAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        dayAdapter.setSelectedIndex(day - 1);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(day - 1);

        lunarYearItems = WheelItems.createYearItemsList();
        WheelItems.setupWheel(lunarYearWheel, this, false);
        WheelTextAdapter lunarYearAdapter = new WheelTextAdapter(getContext(), lunarYearItems);
        WheelItems.setDateTime(lunarYearAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        // Uses the same 1901 offset as the solar year wheel.
        int lIndex = lunarYear - 1901;
        lunarYearAdapter.setSelectedIndex(lIndex);
        lunarYearWheel.setViewAdapter(lunarYearAdapter);
        lunarYearWheel.setCurrentItem(lIndex);

        lunarMonthItems = WheelItems.createZodiacItems();
        WheelItems.setupWheel(lunarMonthWheel, this, true);
        WheelTextAdapter lunarMonthAdapter = new WheelTextAdapter(getContext(), lunarMonthItems);
        WheelItems.setDateTime(lunarMonthAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        lunarMonthAdapter.setSelectedIndex(lunarMonth - 1);
        lunarMonthWheel.setViewAdapter(lunarMonthAdapter);
        lunarMonthWheel.setCurrentItem(lunarMonth - 1);

        // The lunar month length comes from Lunar.getLMonthDays for the current lunar year and
        // month.
        int lunarDaysInMonth = Lunar.getLMonthDays(lunarYear, lunarMonth);
        lunarDayItems = WheelItems.createLunarDayItems(lunarDaysInMonth);
        WheelItems.setupWheel(lunarDayWheel, this, true);
        WheelTextAdapter lunarDayAdapter = new WheelTextAdapter(getContext(), lunarDayItems);
        WheelItems.setDateTime(lunarDayAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        lunarDayAdapter.setSelectedIndex(lunarDay - 1);
        lunarDayWheel.setViewAdapter(lunarDayAdapter);
        lunarDayWheel.setCurrentItem(lunarDay - 1);

        // The header starts in lunar form because the dialog opens in solar mode.
        dateText.setText(formatLunarTitle(date));

        Button cancelBtn = (Button)findViewById(R.id.dialog_cancel_button);
        Button confirmBtn = (Button)findViewById(R.id.dialog_confirm_button);
        cancelBtn.setText(cancelText);
        confirmBtn.setText(confirmText);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        // The skin is applied after all views exist.
        SkinManager.getInstance().injectSkin(findViewById(android.R.id.content));
    }

    public CalendarDay getDate() {
        return date;
    }

    /**
     * Replaces the day wheel's adapter because the item count changes with the month; the wheel
     * setup done in onCreate is kept. A day past the new month's end is clamped, so day 31 becomes
     * 30 when the month changes to April.
     */
    private void refreshSolarDays() {
        int daysInMonth = CalendarHelper.getDaysInMonth(year, month -1);
        dayItems = WheelItems.createDayItems(daysInMonth);
        WheelTextAdapter dayAdapter = new WheelTextAdapter(getContext(), dayItems);
        WheelItems.setDateTime(dayAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        if (day > daysInMonth) {
            day = daysInMonth;
        }
        dayAdapter.setSelectedIndex(day - 1);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(day - 1);
    }

	/**
	 * Lunar counterpart of refreshSolarDays. It clamps lunarDay to the month length, so 30 becomes
	 * 29 in a 29-day lunar month, then rebuilds and repositions the lunar day wheel.
	 */
	private void refreshLunarDays(){
		int lunarDaysInMonth = Lunar.getLMonthDays(lunarYear, lunarMonth);
		lunarDayItems = WheelItems.createLunarDayItems(lunarDaysInMonth);
		WheelTextAdapter lunarDayAdapter = new WheelTextAdapter(getContext(), lunarDayItems);
        WheelItems.setDateTime(lunarDayAdapter, grayTextColor, highlightTextColor, normalTextSize, selectedTextSize);
        if (lunarDay > lunarDaysInMonth) {
            lunarDay = lunarDaysInMonth;
        }
        lunarDayAdapter.setSelectedIndex(lunarDay - 1);
        lunarDayWheel.setViewAdapter(lunarDayAdapter);
        lunarDayWheel.setCurrentItem(lunarDay - 1);
	}

    /**
     * Gives year, month and day with the locale's weekday name, for example 2016年03月05日 followed
     * by the weekday.
     */
    private String formatSolarTitle(CalendarDay date) {
        return date.formatDate("yyyy年MM月dd日 EEEE");
    }

    /**
     * Joins the lunar year number with 年, the lunar month and day names, a space and the weekday
     * name.
     */
    private String formatLunarTitle(CalendarDay date) {
        String year = date.getLunarYear() + "年";
        String month = date.getLunarMonthName();
        String day = date.getLunarDayName() + " ";
        String week = date.formatDate("EEEE");

        return year + month + day + week;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    /**
     * Runs when a wheel stops. It highlights the new centered item, maps its index back to a field
     * using the wheel's id, then rebuilds date from the current mode's fields and refreshes the
     * header.
     */
    @Override
    public void onScrollingFinished(WheelView wheel) {
        WheelTextAdapter adapter = (WheelTextAdapter)wheel.getViewAdapter();
        int id = wheel.getId();
        int current = wheel.getCurrentItem();
        // The selected index drives the gray and highlight styling, and refresh is called so that
        // the adapter applies the new selection.
        adapter.setSelectedIndex(current);
        adapter.refresh();
        switch (id) {
            case R.id.dialog_date_select_year:
                year = 1901 + current;
                // A year change can alter February's length, so the day wheel is rebuilt, and day
                // may be clamped, before date is built below.
                refreshSolarDays();
                break;
            case R.id.dialog_date_select_month:
                month = 1 + current;
                refreshSolarDays();
                break;
            case R.id.dialog_date_select_date:
                // Changing the day leaves the day wheel's item count as it is, so no rebuild is
                // needed.
                day = 1 + current;
                break;
            case R.id.dialog_date_select_lyear:
                lunarYear = 1901 + current;
                refreshLunarDays();
                break;
            case R.id.dialog_date_select_lmonth:
                lunarMonth = 1 + current;
                refreshLunarDays();
                break;
            case R.id.dialog_date_select_ldate:
                lunarDay = 1 + current;
                break;
        }

        // Only the active mode's fields feed date; the hidden page's fields are not converted
        // here.
        switch (mode) {
            case LUNAR_MODE:
                // For lunar year 2100, month 12, the day is forced to 1 before the conversion,
                // while the lunar day wheel keeps its old position.
                if (this.lunarYear == 2100 && this.lunarMonth == 12) {
                    this.lunarDay = 1;
                }
                // Converts the lunar fields to a solar Calendar, and the header then shows the
                // solar form of the result.
                Calendar solar = Lunar.lunarTo(lunarYear, lunarMonth, lunarDay, false);
                date = new CalendarDay(solar);
                dateText.setText(formatSolarTitle(date));
                break;
            case SOLAR_MODE:
                // Builds the Calendar from the solar fields with a zero-based month, and the
                // header then shows the lunar form.
                Calendar c = CalendarHelper.createCalendar(year, this.month - 1, day);
                date = new CalendarDay(c);
                dateText.setText(formatLunarTitle(date));
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.dialog_date_select_segment_button_solar:
                // The same forced day 1 for lunar month 12 of 2100 as in onScrollingFinished.
                if (this.lunarYear == 2100 && this.lunarMonth == 12) {
                    this.lunarDay = 1;
                }
                Calendar solar = Lunar.lunarTo(lunarYear, lunarMonth, lunarDay, false);
                year = solar.get(Calendar.YEAR);
                this.month = solar.get(Calendar.MONTH) + 1;
                day = solar.get(Calendar.DAY_OF_MONTH);

                ((WheelTextAdapter)yearWheel.getViewAdapter()).setSelectedIndex(year - 1901);
                yearWheel.setCurrentItem(year - 1901);
                ((WheelTextAdapter)monthWheel.getViewAdapter()).setSelectedIndex(this.month - 1);
                monthWheel.setCurrentItem(this.month - 1);
                // Runs after year and month are set, so that the day count matches the converted
                // month.
                refreshSolarDays();

                // The switcher's first child is the solar page and its second child the lunar
                // page; showPrevious and showNext rely on that order, and on mode matching the
                // visible page.
                modeSwitcher.showPrevious();
                mode = SOLAR_MODE;
                date = new CalendarDay(solar);
                dateText.setText(formatLunarTitle(date));
                break;
            case R.id.dialog_date_select_segment_button_lunar:
                // date is rebuilt from the solar fields before the lunar fields are read from it,
                // so the lunar wheels reflect the solar selection.
                Calendar c = CalendarHelper.createCalendar(year, month - 1, day);
                date = new CalendarDay(c);
                lunarYear = date.getLunarYear();
                lunarMonth = date.getLunarMonth();
                lunarDay = date.getLunarDay();

                ((WheelTextAdapter)lunarYearWheel.getViewAdapter()).setSelectedIndex(this.lunarYear - 1901);
                lunarYearWheel.setCurrentItem(this.lunarYear - 1901);
                ((WheelTextAdapter)lunarMonthWheel.getViewAdapter()).setSelectedIndex(this.lunarMonth - 1);
                lunarMonthWheel.setCurrentItem(this.lunarMonth - 1);
                refreshLunarDays();

                modeSwitcher.showNext();
                mode = LUNAR_MODE;
                dateText.setText(formatSolarTitle(date));
                break;
        }
    }

}
