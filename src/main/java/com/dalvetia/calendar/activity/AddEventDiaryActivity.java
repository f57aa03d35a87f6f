/*
 * Screen for writing or editing one diary entry. It offers an edit box with undo and redo, a date
 * button that opens a solar or lunar date sheet, a mood popup, and an event bar for location,
 * voice, labels and image picking. onCreate loads the fields from a Note in the "diary" extra, or
 * defaults to the current minute in solar mode, then requests any runtime permissions not yet
 * granted. Callbacks from the bar, popup and sheet update date, calendarType, location and mood.
 * Done writes these into a new or existing Note through ReminderUpdater and returns it with result
 * code 13.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.widget.EventBarCallback;
import com.dalvetia.calendar.widget.ZPEventBar;
import com.dalvetia.calendar.widget.popup.MoodListener;
import com.dalvetia.calendar.widget.popup.MoodPopup;
import com.dalvetia.calendar.widget.sheet.DateTimeSheet;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;
import library.widget.TextChangeListener;
import library.widget.ZPComplexEditText;

/**
 * 编写日记
 */
public class AddEventDiaryActivity extends BaseActivity implements View.OnClickListener, MoodListener,
        EventBarCallback, TextChangeListener {

    private ImageButton closeButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton doneButton;
    ZPComplexEditText contentEdit;
    private ZPEventBar eventBar;
    private Button datetimeButton;
    private ImageButton moodButton;

    private Note diary;
    // 提醒时间
    CalendarDay date;
    // 提醒时间显示的日历类型
    int calendarType;
    private String location;
    /**
     * 心情
     */
    private int mood = 0;
    /**
     * Stays true until the first onResume, so focus is requested there once and later resumes
     * leave focus where the user put it.
     */
    private boolean pendingFocus = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 设置关闭滑动返回
        setSwipeBackEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_diary);

        // ActionBar
        setHomeAsUpEnabled(false);
        final ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_edit);
        closeButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_close);
        undoButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_undo);
        redoButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_redo);
        doneButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_done);
        undoButton.setVisibility(View.VISIBLE);
        redoButton.setVisibility(View.VISIBLE);

        closeButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Both start disabled, and onTextChanged sets them from canUndo and canRedo.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);


        // 初始化控件
        contentEdit = (ZPComplexEditText) findViewById(R.id.add_event_diary_content);
        eventBar = (ZPEventBar) findViewById(R.id.add_event_diary_event_bar);
        datetimeButton = (Button) findViewById(R.id.add_event_diary_datetime_btn);
        moodButton = (ImageButton) findViewById(R.id.add_event_diary_mood_btn);
        contentEdit.setOnTextChangeListener(this);
        // The voice registration is paired with unregisterVoice in onDestroy.
        eventBar.registerVoice(this);
        datetimeButton.setOnClickListener(this);
        moodButton.setOnClickListener(this);
        eventBar.setZPEventBarListener(this);


        // 初始化内容编辑框
        contentEdit.requestFocus();

        // 获得传递进来的日记
        diary = getIntent().getParcelableExtra("diary");
        if (diary == null) {
            // 获得当前时间
            final Calendar calendar = Calendar.getInstance();
            // Seconds and milliseconds are cleared, so the default time is exact to the minute.
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);

            // 默认给出当前时间，公历
            date = new CalendarDay(calendar);
            calendarType = 1;

            // 日记是否显示定位
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // The flag saved by the previous diary decides whether a new diary starts with the
            // location area shown; no place is known yet, so null is passed.
            boolean isLocationShow = sp.getBoolean("diary_location_show", false);
            if (isLocationShow) {
                // 显示
                eventBar.setLocationText(null);
            }

        } else {
            date = diary.getReminder();
            calendarType = diary.getDatetimeStatus();

            // 定位
            location = diary.getLocation();
            // The stored location is passed even when it is null.
            eventBar.setLocationText(location);

            // 心情
            mood = diary.getMood();
            switch (mood) {
                case 1:
                    moodButton.setImageResource(R.mipmap.icon_mood_normal);
                    break;
                case 2:
                    moodButton.setImageResource(R.mipmap.icon_mood_happy);
                    break;
                case 3:
                    moodButton.setImageResource(R.mipmap.icon_mood_angry);
                    break;
                case 4:
                    moodButton.setImageResource(R.mipmap.icon_mood_sadness);
                    break;
                case 5:
                    moodButton.setImageResource(R.mipmap.icon_mood_fear);
                    break;
            }

            contentEdit.setText(diary.getContent());
        }

        // 日期按钮文本
        updateDateText(date, calendarType);

        // 权限
        requestPermissions();
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {

        // 所有应用权限
        String[] perms = {
                "android.permission.RECORD_AUDIO",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET",
                "android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        // 缺少的权限
        List<String> permList = new ArrayList<>();
        // Only permissions not yet granted are collected, and nothing is requested when all of
        // them are granted.
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                permList.add(p);
            }
        }

        // 申请权限
        final int requestCode = 100;
        // The array is sized to the exact count, so toArray fills it and returns it.
        String[] unauthorizedPermArray = new String[permList.size()];
        if (!permList.isEmpty()) {
            String[] permArray = permList.toArray(unauthorizedPermArray);
            ActivityCompat.requestPermissions(this, permArray, requestCode);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次显示时请求焦点
        if (pendingFocus) {
            contentEdit.requestFocus();
            pendingFocus = false;
        }
    }

    /**
     * 设置时间选择按钮的文本
     */
    void updateDateText(CalendarDay dateTime, int type) {

        // 公历
        if (type == 1) {
            // Solar mode passes a date pattern plus a weekday pattern to formatDate.
            datetimeButton.setText(dateTime.formatDate("yyyy.MM.dd EEEE"));
        }

        // 农历
        else {
            // Lunar text joins the lunar year followed by 年, the month name, the day name, a
            // space, and the weekday from formatDate("EEEE").
            StringBuilder b = new StringBuilder();
            b.append(dateTime.getLunarYear() + "年");
            b.append(dateTime.getLunarMonthName());
            b.append(dateTime.getLunarDayName() + " ");
            b.append(dateTime.formatDate("EEEE"));
            datetimeButton.setText(b.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 9 starts DiaryImageUploadTask with the returned intent. The image
        // chooser, started with request code 0, is the only activity this class starts for a
        // result.
        if (resultCode == 9) {
            new DiaryImageUploadTask(this, data).execute();
        }
    }

    @Override
    protected void onDestroy() {

        // 注销事件条回调
        eventBar.unregisterVoice(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // 隐藏语音
        if (eventBar.isVoiceShown()) {
            eventBar.hideVoice();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 关闭活动
            case R.id.actionbar_edit_close:
                onBackPressed();
                break;

            // 提醒时间
            case R.id.add_event_diary_datetime_btn:
                // The sheet gets the current date and calendar type, and reports the choice
                // through a DiaryDatePickListener that holds this activity.
                DateTimeSheet dateTimeSheet = new DateTimeSheet(this, date, calendarType);
                dateTimeSheet
                        .setListener(new DiaryDatePickListener(this))
                        .showSheet(getContentView());
                break;

            // 心情
            case R.id.add_event_diary_mood_btn:
                MoodPopup moodPopup = new MoodPopup(this);
                moodPopup.setListener(this);
                moodPopup.showAsDropDown(v);
                break;

            // 撤消
            case R.id.actionbar_edit_undo:
                contentEdit.undo();
                break;

            // 重做
            case R.id.actionbar_edit_redo:
                contentEdit.redo();
                break;

            // 保存日记
            case R.id.actionbar_edit_done:
                // The text comes from getText2 and is trimmed, so content made only of whitespace
                // counts as empty.
                String content = contentEdit.getText2().toString().trim();

                // 内容为空，提示错误
                if (content.length() == 0) {
                    Toast.makeText(this, R.string.diary_content_not_null, Toast.LENGTH_LONG).show();
                    return;
                }

                // The location is kept only when the bar shows it. This choice is stored for the
                // next new diary, whose onCreate reads it from the default SharedPreferences.
                if (eventBar.isLocationShown()) {
                    // 是否显示位置
                    SettingsStore.putBoolean(this, "diary_location_show", true);
                } else {
                    // 不记录位置
                    location = null;

                    SettingsStore.putBoolean(this, "diary_location_show", false);
                }

                // 执行添加记录
                if (diary == null) {
                    // A new Note gets null as its first argument, along with the current content,
                    // date, calendar type, location and mood.
                    diary = new Note(null, content, date, calendarType, location, mood);

                    // 添加日记
                    ReminderUpdater.addDiary(this, diary);
                }

                // 修改日记
                else {
                    diary.setContent(content);
                    diary.setReminder(date);
                    diary.setDatetimeStatus(calendarType);

                    // 地址、心情
                    diary.setLocation(location);
                    diary.setMood(mood);

                    // The active flag is cleared before updateDiary receives the note.
                    diary.setActive(false);
                    ReminderUpdater.updateDiary(this, diary);
                }

                Intent i = new Intent();
                i.putExtra("diary", diary);
                setResult(13, i);
                // super.onBackPressed bypasses this class's override, so an open voice panel
                // cannot hold the screen open after a save.
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onTextChanged(ZPComplexEditText editText, CharSequence text) {
        // 重做、撤消按钮状态
        undoButton.setEnabled(editText.canUndo());
        redoButton.setEnabled(editText.canRedo());
    }

    /**
     * 选中心情
     */
    @Override
    public void onSelected(MoodPopup popup, int mood, int icon, int weather) {
        // The weather argument is not used; the chosen mood is stored, and its icon replaces the
        // button image.
        this.mood = mood;
        moodButton.setImageResource(icon);
    }

    /**
     * 选择图片
     */
    @Override
    public void onBarSelected(ZPEventBar eventBar) {
        // Request code 0; onActivityResult acts on the result code alone.
        startActivityForResult(new Intent(this, ImageChooseActivity.class), 0);
    }

    @Override
    public void onBarAction(ZPEventBar eventBar, String location) {
        // The bar's location replaces the field, and save clears it again if the bar no longer
        // shows a location.
        this.location = location;
    }

    @Override
    public void onBarLabelChanged(ZPEventBar eventBar, String label) {
        // The label is appended at the end of the content, not at the cursor.
        contentEdit.append(label);
    }
}
