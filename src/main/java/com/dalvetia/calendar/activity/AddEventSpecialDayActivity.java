/*
 * Creates or edits a special day of one of three kinds: birthday, festival or memorial, chosen in
 * an action bar segment group. Changing the segment runs onCheckedChanged, which swaps the label
 * texts and shows the phone row only for birthdays. bindSpecialDay fills the form and the working
 * time, alert and repeat values, either from an incoming PhoneReminder or from defaults, and the
 * picker sheets open on those values. Done maps the checked segment to a type code and requires a
 * label. It then creates or updates the entry through ReminderUpdater and returns it with result
 * code 12.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.widget.sheet.DateTimeSheet;
import com.dalvetia.calendar.widget.sheet.ReminderSheet;
import com.dalvetia.calendar.widget.sheet.RepeatSheet;
import com.srewrl.cdfgdr.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.ZPSegmentGroup;

public class AddEventSpecialDayActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private ImageButton closeButton;
    private ImageButton doneButton;
    private ZPSegmentGroup typeGroup;
    private TextView labelTitle;
    private EditText labelContent;
    private ViewGroup timeButton;
    private ViewGroup aheadTimeButton;
    private ViewGroup repeatButton;
    private TextView phoneTitle;
    private EditText phoneContent;
    private ViewGroup phoneGroup;
    /**
     * Entry that Done updates. Null means Done creates a new one and stores it here.
     */
    private PhoneReminder specialDay;

    /**
     * Working values shown in the form and saved on Done. calendarType 1 is solar and anything
     * else is lunar.
     */
    CalendarDay calendarDate;
    int calendarType;
    private TextView timeTitle;
    private TextView timeDate;
    private TextView timeClock;
    private String solarText;
    private String lunarText;

    Reminder aheadTime;
    TextView aheadTimeTitle;

    RepeatRule repeat;
    TextView repeatTitle;
    /**
     * Repeat labels for RepeatSheet, in display order.
     */
    private List repeatOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_special_day);

        setHomeAsUpEnabled(false);
        ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_segment_edit);
        closeButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_close);
        doneButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_done);
        typeGroup = (ZPSegmentGroup) actionBar.findViewById(R.id.actionbar_segment_edit_group);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // onCheckedChanged keeps the labels and the phone row in line with the checked segment.
        typeGroup.setOnCheckedChangeListener(this);

        labelTitle = (TextView) findViewById(R.id.add_event_label_title);
        labelContent = (EditText) findViewById(R.id.add_event_label_content);
        timeButton = (ViewGroup) findViewById(R.id.add_event_time_button);
        aheadTimeButton = (ViewGroup) findViewById(R.id.add_event_aheadtime_button);
        repeatButton = (ViewGroup) findViewById(R.id.add_event_repeat_button);
        phoneTitle = (TextView) findViewById(R.id.add_event_label_title2);
        phoneContent = (EditText) findViewById(R.id.add_event_label_content2);
        phoneGroup = (ViewGroup) findViewById(R.id.add_event_special_day_phone);

        timeButton.setOnClickListener(this);
        aheadTimeButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        // The form starts with the birthday texts. Only onCheckedChanged changes the phone row's
        // visibility.
        labelTitle.setText(R.string.enter_birthday_label_title);
        labelContent.setHint(R.string.enter_birthday_label_hint);
        phoneTitle.setText(R.string.enter_birthday_phone_title);
        phoneContent.setHint(R.string.enter_birthday_phone_hint);

        // The special_day extra, if present, puts the screen in edit mode.
        specialDay = getIntent().getParcelableExtra("special_day");
        bindSpecialDay(specialDay);
    }

    // special day types: 1 birthday, 2 festival, 3 memorial
    private void bindSpecialDay(PhoneReminder specialDay) {
        // Same defaults as a new reminder: now, cut to the whole minute (09:05:41 becomes 09:05),
        // solar, with a fresh Reminder and RepeatRule.
        if (specialDay == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            calendarDate = new CalendarDay(calendar);
            calendarType = 1;
            aheadTime = new Reminder();
            repeat = new RepeatRule();
        } else {
            // Selects the segment for the stored kind. Only a birthday restores the phone number,
            // and a type outside 1 to 3 leaves the segment unchanged.
            switch (specialDay.getType()) {
                case 1:
                    typeGroup.check(R.id.actionbar_segment_edit_birthday);
                    phoneContent.setText(specialDay.getPhone());
                    break;
                case 2:
                    typeGroup.check(R.id.actionbar_segment_edit_festival);
                    break;
                case 3:
                    typeGroup.check(R.id.actionbar_segment_edit_memorial);
                    break;
            }
            // Label, time, solar/lunar status, alert and repeat rule all come from the stored
            // entry.
            labelContent.setText(specialDay.getContent());
            calendarDate = specialDay.getRemindTime();
            calendarType = specialDay.getRemindTimeStatus();
            aheadTime = specialDay.getAheadTime();
            repeat = specialDay.getRepeatRule();
        }

        // Views and strings are looked up after the values are set, because bindTime needs both.
        timeTitle = (TextView) findViewById(R.id.add_event_time_title);
        timeDate = (TextView) findViewById(R.id.add_event_time_date);
        timeClock = (TextView) findViewById(R.id.add_event_time_time);
        Resources resources = getResources();
        solarText = resources.getString(R.string.solar);
        lunarText = resources.getString(R.string.lunar);
        bindTime(calendarDate, calendarType);

        aheadTimeTitle = (TextView) findViewById(R.id.add_event_aheadtime_title);
        aheadTimeTitle.setText(aheadTime.toString());

        repeatTitle = (TextView) findViewById(R.id.add_event_repeat_title);
        repeatTitle.setText(repeat.toString());
        repeatOptions = Arrays.asList(new String[] { "不重复", "每年重复", "每月重复",
                "按周重复", "按天重复", "按小时重复", "自定义"});

    }

    // type 1 is a solar date, anything else a lunar one
    void bindTime(CalendarDay day, int type) {
        // Solar shows yyyy.MM.dd and the weekday. Lunar shows the lunar year, 年, the lunar month
        // and day names, a space and the weekday. The clock line is 24-hour HH:mm in both cases.
        if (type == 1) {
            timeTitle.setText(solarText);
            timeDate.setText(day.formatDate("yyyy.MM.dd EEEE"));
        } else {
            timeTitle.setText(lunarText);
            String lunarSb = day.getLunarYear() + "年" + day.getLunarMonthName()
                    + day.getLunarDayName() + " "
                    + day.formatDate("EEEE");
            timeDate.setText(lunarSb);
        }
        timeClock.setText(day.formatDate("HH:mm"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_edit_close:
                onBackPressed();
                break;
            case R.id.actionbar_edit_done:
                // Festival maps to 2 and memorial to 3. Birthday and any other id map to 1.
                int radioId = typeGroup.getCheckedRadioButtonId();
                int type;
                switch (radioId) {
                    case R.id.actionbar_segment_edit_festival:
                        type = 2;
                        break;
                    case R.id.actionbar_segment_edit_memorial:
                        type = 3;
                        break;
                    default:
                        type = 1;
                        break;
                }
                String content = labelContent.getText().toString().trim();
                // An empty label shows the toast for the chosen kind and stops. The break after
                // the inner switch leaves the outer switch, so nothing is saved.
                if (content.length() == 0) {
                    switch (type) {
                        case 1:
                            Toast.makeText(this, R.string.birthday_not_null, Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            Toast.makeText(this, R.string.festival_not_null, Toast.LENGTH_LONG).show();
                            break;
                        case 3:
                            Toast.makeText(this, R.string.memorial_not_null, Toast.LENGTH_LONG).show();
                            break;
                    }
                    break;
                }
                // The phone text is read for every kind. For festival and memorial the row is only
                // hidden, so any text typed in it earlier is saved as well.
                String phone = phoneContent.getText().toString().trim();
                if (specialDay == null) {
                    // A new entry gets a success toast. An edited one is overwritten field by
                    // field, including type and phone, has its active flag cleared, and goes to
                    // updateSpecialDay without a toast.
                    specialDay = new PhoneReminder(type, content, phone, calendarDate, calendarType, aheadTime, repeat);
                    ReminderUpdater.addSpecialDay(this, specialDay);
                    Toast.makeText(this, R.string.remind_add_success, Toast.LENGTH_LONG).show();
                } else {
                    specialDay.setType(type);
                    specialDay.setContent(content);
                    specialDay.setPhone(phone);
                    specialDay.setRemindTime(calendarDate);
                    specialDay.setRemindTimeStatus(calendarType);
                    specialDay.setAheadTime(aheadTime);
                    specialDay.setRepeatRule(repeat);
                    specialDay.setActive(false);
                    ReminderUpdater.updateSpecialDay(this, specialDay);
                }


                // Returns result code 12 with the entry under "special_day", whether it is new or
                // edited.
                Intent result = new Intent();
                result.putExtra("special_day", specialDay);
                setResult(12, result);
                onBackPressed();
                break;
            case R.id.add_event_time_button:
                // Each sheet opens on the current working value, with a listener holding this
                // activity, and is shown over the content view.
                new DateTimeSheet(this, calendarDate, calendarType)
                        .setListener(new SpecialDayDatePickListener(this))
                        .showSheet(getContentView());
                break;
            case R.id.add_event_aheadtime_button:
                new ReminderSheet(this, aheadTime)
                        .setListener(new SpecialDayRepeatPickListener(this))
                        .showSheet(getContentView());
                break;
            case R.id.add_event_repeat_button:
                new RepeatSheet(this, repeat, repeatOptions)
                        .setListener(new SpecialDayAlarmPickListener(this))
                        .showSheet(getContentView());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checked) {
        // Birthday shows the phone row and the birthday texts. Festival and memorial hide the
        // phone row and use their own title and hint. Any other id changes nothing.
        switch (checked) {
            case R.id.actionbar_segment_edit_birthday:
                phoneGroup.setVisibility(View.VISIBLE);
                labelTitle.setText(R.string.enter_birthday_label_title);
                labelContent.setHint(R.string.enter_birthday_label_hint);
                break;
            case R.id.actionbar_segment_edit_festival:
                phoneGroup.setVisibility(View.GONE);
                labelTitle.setText(R.string.festival);
                labelContent.setHint(R.string.enter_festival_label_hint);
                break;
            case R.id.actionbar_segment_edit_memorial:
                phoneGroup.setVisibility(View.GONE);
                labelTitle.setText(R.string.memorial);
                labelContent.setHint(R.string.enter_memorial_label_hint);
                break;
        }
    }
}
