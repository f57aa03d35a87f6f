/*
 * Creates or edits a timed reminder. A reminder has text, a date and time that may be solar or
 * lunar, an advance alert and a repeat rule. onCreate wires the action bar and the three picker
 * rows, then bindRemind fills the form and the working fields calendarDate, calendarType,
 * aheadTime and repeat, either from an incoming Reminder2 or from defaults. The picker sheets open
 * on these fields with listeners built around this activity. The voice button starts
 * VoiceRemindActivity, and the Reminder2 it returns refills the form through onActivityResult.
 * Done builds or updates the reminder through ReminderUpdater and returns it with result code 2.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Reminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.service.DaemonService1;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.widget.sheet.DateTimeSheet;
import com.dalvetia.calendar.widget.sheet.ReminderSheet;
import com.dalvetia.calendar.widget.sheet.RepeatSheet;
import com.srewrl.cdfgdr.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.TextChangeListener;
import library.widget.ZPComplexEditText;

public class AddEventRemindActivity extends BaseActivity implements View.OnClickListener,
        TextChangeListener {
    private ImageButton closeButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton voiceButton;
    private ImageButton doneButton;
    private ZPComplexEditText contentEdit;
    private ViewGroup timeButton;
    private ViewGroup aheadTimeButton;
    private ViewGroup repeatButton;
    /**
     * Reminder that Done updates; null means Done creates a new one. It can differ from what the
     * form shows, because a voice result fills the form without replacing this field.
     */
    private Reminder2 remind;
    private boolean firstFocus = true;

    /**
     * Working values shown in the form and saved on Done. calendarType 1 means solar and any other
     * value means lunar, as bindTime reads it.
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
     * Labels for RepeatSheet in display order, rebuilt on each bindRemind.
     */
    private List repeatOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setSwipeBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_remind);

        setHomeAsUpEnabled(false);

        Intent intent = getIntent();
        // DaemonService1 is started here only when the add_remind extra is true.
        if (intent.getBooleanExtra("add_remind", false)) {
            startService(new Intent(this, DaemonService1.class));
        }

        ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_edit);
        closeButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_close);
        undoButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_undo);
        redoButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_redo);
        voiceButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_voice);
        doneButton = (ImageButton) actionBar
                .findViewById(R.id.actionbar_edit_done);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);
        voiceButton.setVisibility(View.VISIBLE);

        closeButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        undoButton.setEnabled(false);
        redoButton.setEnabled(false);

        contentEdit = (ZPComplexEditText) findViewById(R.id.add_event_remind_content);
        timeButton = (ViewGroup) findViewById(R.id.add_event_time_button);
        aheadTimeButton = (ViewGroup) findViewById(R.id.add_event_aheadtime_button);
        repeatButton = (ViewGroup) findViewById(R.id.add_event_repeat_button);

        contentEdit.setOnTextChangeListener(this);
        timeButton.setOnClickListener(this);
        aheadTimeButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);

        // With from_voice set, the incoming reminder only fills the form. remind stays null, so
        // Done adds a new reminder instead of updating the passed one.
        Reminder2 re = getIntent().getParcelableExtra("remind");
        if (!intent.getBooleanExtra("from_voice", false)) {
            remind = re;
        }
        bindRemind(re);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Focuses the content field once per instance and only while no reminder is being edited,
        // so coming back from the voice screen does not move focus again.
        if (remind == null && firstFocus) {
            contentEdit.requestFocus();
            firstFocus = false;
        }
    }

    /**
     * Fills the form from the given reminder, or from defaults when it is null. The parameter
     * shadows the field, and this method never changes the field. It runs from onCreate and again
     * from onActivityResult, so each run looks up the views again and rebuilds the strings and
     * options.
     */
    private void bindRemind(Reminder2 remind) {
        if (remind == null) {
            contentEdit.requestFocus();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            // The default time is now, cut to the whole minute: 14:37:52.310 becomes 14:37. It is
            // shown as a solar date, with a fresh Reminder and RepeatRule.
            Calendar calendar = Calendar.getInstance();
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            calendarDate = new CalendarDay(calendar);
            calendarType = 1;
            aheadTime = new Reminder();
            repeat = new RepeatRule();
        } else {
            // In edit mode the text, time, solar/lunar status, alert and repeat rule all come from
            // the reminder, and the keyboard is not forced open.
            contentEdit.setText(remind.getContent());
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            calendarDate = remind.getRemindTime();
            calendarType = remind.getRemindTimeStatus();
            aheadTime = remind.getAheadTime();
            repeat = remind.getRepeatRule();
        }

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
        // A solar date shows as yyyy.MM.dd plus the weekday name. A lunar date shows the lunar
        // year, then 年, then the lunar month and day names, a space and the weekday. Both show the
        // clock as 24-hour HH:mm.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data is used, whatever the request and result codes are. On the first such
        // return the highlight_voice setting goes from 0 to 1. It is read from the default shared
        // preferences but written through SettingsStore.
        if (data != null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            int highlight = sp.getInt("highlight_voice", 0);
            if (highlight == 0) {
                SettingsStore.putInt(this, "highlight_voice", 1);
            }
            // The extra must be a Reminder2 or absent. When it is absent, bindRemind(null) resets
            // the form to the current minute and the defaults.
            Parcelable parcelable = data.getParcelableExtra("remind");
            bindRemind((Reminder2)parcelable);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_edit_close:
                onBackPressed();
                break;
            case R.id.actionbar_edit_undo:
                // Undo and redo always act on the single content field.
                contentEdit.undo();
                break;
            case R.id.actionbar_edit_redo:
                contentEdit.redo();
                break;
            case R.id.actionbar_edit_voice:
                Intent intent = new Intent(this, VoiceRemindActivity.class);
                // Marked with from_remind. Anything it returns with data is bound in
                // onActivityResult.
                intent.putExtra("from_remind", true);
                startActivityForResult(intent, 0);
                break;
            case R.id.actionbar_edit_done:
                // Only the text is required, because the time, alert and repeat rule always hold a
                // value from bindRemind or a sheet.
                String content = contentEdit.getText().toString().trim();
                if (content.length() == 0) {
                    Toast.makeText(this, R.string.remind_content_not_null, Toast.LENGTH_LONG).show();
                    break;
                }

                if (remind == null) {
                    // A new reminder gets a success toast. An edited one is overwritten field by
                    // field, has its active flag cleared and goes to updateSchedule without a
                    // toast.
                    remind = new Reminder2(content, calendarDate, calendarType, aheadTime, repeat);
                    ReminderUpdater.addSchedule(this, remind);
                    Toast.makeText(this, R.string.remind_add_success, Toast.LENGTH_LONG).show();
                } else {
                    remind.setContent(content);
                    remind.setRemindTime(calendarDate);
                    remind.setRemindTimeStatus(calendarType);
                    remind.setAheadTime(aheadTime);
                    remind.setRepeatRule(repeat);
                    remind.setActive(false);
                    ReminderUpdater.updateSchedule(this, remind);
                }


                // Returns result code 2 with the saved reminder under "remind", whether it is new
                // or edited.
                Intent result = new Intent();
                result.putExtra("remind", remind);
                setResult(2, result);
                onBackPressed();
                break;
            case R.id.add_event_time_button:
                // Each sheet opens on the current working value, with a listener holding this
                // activity, and is shown over the content view.
                new DateTimeSheet(this, calendarDate, calendarType)
                        .setListener(new RemindDatePickListener(this))
                        .showSheet(getContentView());
                break;
            case R.id.add_event_aheadtime_button:
                new ReminderSheet(this, aheadTime)
                        .setListener(new RemindRepeatPickListener(this))
                        .showSheet(getContentView());
                break;
            case R.id.add_event_repeat_button:
                new RepeatSheet(this, repeat, repeatOptions)
                        .setListener(new RemindAlarmPickListener(this))
                        .showSheet(getContentView());
                break;
            default:
                break;
        }
    }

    @Override
    public void onTextChanged(ZPComplexEditText editText, CharSequence charSequence) {
        // Uses the field that fired, which here is always contentEdit.
        undoButton.setEnabled(editText.canUndo());
        redoButton.setEnabled(editText.canRedo());
    }
}
