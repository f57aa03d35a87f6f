/*
 * Screen for creating or editing one alarm. Two wheels pick the hour and minute, an edit box holds
 * the label, a sheet picks the repeat rule, a separate activity picks the ringtone and a toggle
 * sets ignoreHoliday. onCreate fills these fields either from an Alarm passed in the "alarm" extra
 * or from defaults based on the current time. The wheels, sheet, ringtone screen and toggle then
 * overwrite the fields as the user acts. Done either builds a new Alarm or writes the fields back
 * into the passed one, hands it to ReminderUpdater, and returns it with result code 3.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalvetia.calendar.adapter.WheelTextAdapter;
import com.dalvetia.calendar.model.LabeledValue;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.RepeatRule;
import com.dalvetia.calendar.model2.RingtoneConfig;
import com.dalvetia.calendar.reminder.ReminderUpdater;
import com.dalvetia.calendar.reminder.WheelItems;
import com.dalvetia.calendar.widget.sheet.RepeatSheet;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import zwp.library.app.BaseActivity;
import zwp.library.app.ZPActionBar;

/**
 * One instance listens to the action bar buttons, both row buttons, the toggle and both wheels,
 * and tells the sources apart by view id.
 */
public class AddEventAlarmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnWheelScrollListener {

    private WheelView hourWheel;
    private WheelView minuteWheel;
    private LabeledValue[] hourItems;
    private LabeledValue[] minuteItems;
    private ImageButton closeButton;
    private ImageButton doneButton;
    private TextView titleView;
    private EditText contentEdit;
    private ViewGroup repeatButton;
    private ViewGroup ringtoneButton;

    /**
     * Hour and minute also serve as wheel indexes, because both item arrays start at value 0 and
     * index i holds value i.
     */
    private int hour = 0;
    private int minute = 0;
    /**
     * Row text sizes for plain and selected rows, handed to WheelItems.setDateTime together with
     * textColor and highlightColor.
     */
    private int itemTextSize = 22;
    private int itemTextSizeSelected = 24;
    private int textColor;
    private int highlightColor;

    /**
     * Null while creating. When editing, this is the instance read from the intent, and save
     * changes it in place.
     */
    private Alarm alarm;
    /**
     * repeatRule and repeatTitle have no private modifier, so other classes in this package can
     * read or replace them.
     */
    RepeatRule repeatRule;
    TextView repeatTitle;
    private List<String> repeatOptions;
    private RingtoneConfig ringtone;
    private TextView ringtoneTitle;
    private boolean ignoreHoliday;
    private ToggleButton holidayToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置关闭滑动返回
        setSwipeBackEnabled(false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event_alarm);

        // ActionBar
        setHomeAsUpEnabled(false);
        final ZPActionBar actionBar = getZPActionBar();
        actionBar.setCustomView(R.layout.actionbar_edit);
        closeButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_close);
        doneButton = (ImageButton) actionBar.findViewById(R.id.actionbar_edit_done);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // 初始化控件
        hourWheel = (WheelView) findViewById(R.id.add_event_alarm_select_hour);
        minuteWheel = (WheelView) findViewById(R.id.add_event_alarm_select_minute);
        titleView = (TextView) findViewById(R.id.add_event_label_title);
        contentEdit = (EditText) findViewById(R.id.add_event_label_content);
        repeatButton = (ViewGroup) findViewById(R.id.add_event_repeat_button);
        ringtoneButton = (ViewGroup) findViewById(R.id.add_event_ringtone_button);
        repeatButton.setOnClickListener(this);
        ringtoneButton.setOnClickListener(this);

        // 文字颜色
        textColor = getResources().getColor(R.color.sheet_gray_text);
        // The highlight colour is looked up by name through the skin manager, while the plain text
        // colour comes from a fixed resource.
        highlightColor = SkinManager.getInstance().getResourceManager().getColor("sheet_highlight_text");

        // 设置一个标签
        titleView.setText(R.string.enter_alarm_label_title);
        contentEdit.setHint(R.string.enter_alarm_label_hint);

        // 获取传递的闹钟
        alarm = getIntent().getParcelableExtra("alarm");
        if (alarm == null) {

            // 默认给出当前时间
            final Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY yields 0 to 23, which are the hour wheel's indexes; a time of 14:05
            // selects hour index 14 and minute index 5.
            this.hour = calendar.get(Calendar.HOUR_OF_DAY);
            this.minute = calendar.get(Calendar.MINUTE);

            repeatRule = new RepeatRule();

            // 默认铃声
            ringtone = new RingtoneConfig(this);

            // 是否忽略节假日
            ignoreHoliday = false;

        } else {

            this.hour = alarm.getHour();
            this.minute = alarm.getMinute();
            contentEdit.setText(alarm.getLabel());
            repeatRule = alarm.getRepeat();
            ringtone = alarm.getRingtone();
            ignoreHoliday = alarm.isIgnoreHoliday();
        }

        // 获取时间队列
        hourItems = createHourItems();

        // 初始化滚轮
        WheelItems.setupWheel(hourWheel, this, true);

        // 创建小时
        final WheelTextAdapter hourAdapter = new WheelTextAdapter(this, hourItems);
        WheelItems.setDateTime(hourAdapter, textColor, highlightColor, itemTextSize, itemTextSizeSelected);
        // The selected index and the current item are both set to the hour value, since item i
        // holds value i; the selected index decides which row gets the highlight colour and size.
        hourAdapter.setSelectedIndex(hour);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(hour);


        // 获取分钟队列
        minuteItems = createMinuteItems();

        // 初始化滚轮
        WheelItems.setupWheel(minuteWheel, this, true);

        // 创建分钟
        final WheelTextAdapter minuteAdapter = new WheelTextAdapter(this, minuteItems);
        WheelItems.setDateTime(minuteAdapter, textColor, highlightColor, itemTextSize, itemTextSizeSelected);
        minuteAdapter.setSelectedIndex(minute);
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCurrentItem(minute);


        // 重复间隔
        repeatTitle = (TextView) findViewById(R.id.add_event_repeat_title);
        // The repeat row shows the rule's toString text, for both a default rule and an existing
        // one.
        repeatTitle.setText(repeatRule.toString());
        // Option labels for the repeat sheet, passed to RepeatSheet in this order.
        repeatOptions = Arrays.asList("不重复", "按周重复", "每天重复", "自定义");

        // 铃声
        ringtoneTitle = (TextView) findViewById(R.id.add_event_ringtone_title);
        ringtoneTitle.setText(ringtone.ringtoneTitle);

        // 节假日
        TextView toggleTitle = (TextView) findViewById(R.id.add_event_toggle_title);
        holidayToggle = (ToggleButton) findViewById(R.id.add_event_toggle_button);
        toggleTitle.setText(R.string.ignore_holiday);
        holidayToggle.setChecked(ignoreHoliday);
        // The listener is attached after setChecked, so setting the initial state does not run
        // onCheckedChanged.
        holidayToggle.setOnCheckedChangeListener(this);

    }

    /**
     * 创建小时
     */
    private LabeledValue[] createHourItems(){

        // 0-23小时
        final int minValue = 0;
        final int maxValue = 23;

        // This gives 24 entries for 0 to 23. Values under 10 get a leading zero, so 7 becomes "07"
        // while 15 stays "15", and each label is paired with its int value.
        int length = maxValue - minValue + 1;
        String[] labels = new String[length];
        LabeledValue[] items = new LabeledValue[labels.length];

        for (int i=0; i < length; i++) {
            int number = minValue + i;
            if(number < 10){
                labels[i] = "0" + number;
            } else {
                labels[i] = number + "";
            }

            items[i] = new LabeledValue(labels[i], number);
        }

        return items;

    }

    /**
     * 创建分钟
     */
    private LabeledValue[] createMinuteItems(){

        // 0-59分钟
        final int minValue = 0;
        final int maxValue = 59;

        // This gives 60 entries, and the index equals the minute; for example, index 9 gets label
        // "09" and value 9.
        int length = maxValue - minValue + 1;
        String[] labels = new String[length];
        LabeledValue[] items = new LabeledValue[labels.length];

        for (int i=0; i < length; i++) {
            int number = minValue + i;
            if(number < 10){
                labels[i] = "0" + number;
            } else {
                labels[i] = number + "";
            }

            items[i] = new LabeledValue(labels[i], number);
        }

        return items;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // 关闭页面
            case R.id.actionbar_edit_close:
                // Close leaves through onBackPressed without touching the alarm or
                // ReminderUpdater.
                onBackPressed();
                break;

            // 保存
            case R.id.actionbar_edit_done:
                String label = contentEdit.getText().toString().trim();

                // 添加闹钟
                if (alarm == null) {
                    // 保存铃声
                    ringtone.save(this);
                    alarm = new Alarm(label, hour, minute, repeatRule, ringtone, ignoreHoliday);

                    ReminderUpdater.addAlarm(this, alarm);
                }

                // 修改闹钟
                else {

                    // 属性
                    alarm.setLabel(label);
                    alarm.setHour(hour);
                    alarm.setMinute(minute);
                    alarm.setRepeat(repeatRule);
                    alarm.setRingtone(ringtone);

                    // 状态
                    alarm.setEnabled(true);
                    alarm.setIgnoreHoliday(ignoreHoliday);
                    alarm.setActive(false);

                    ReminderUpdater.updateAlarm(this, alarm);
                }

                // alarm is non-null after either branch, so its countdown text can be shown. The
                // same object goes back to the caller under "alarm" with result code 3.
                Toast.makeText(this, alarm.getCountdownText(), Toast.LENGTH_LONG).show();
                Intent i = new Intent();
                i.putExtra("alarm", alarm);
                setResult(3, i);
                onBackPressed();
                break;

            // 重复
            case R.id.add_event_repeat_button:
                // The sheet gets the current rule and the option labels, and reports the choice
                // through an AddEventAlarmPickListener that holds this activity.
                RepeatSheet repeatSheet = new RepeatSheet(this, repeatRule, repeatOptions);
                repeatSheet
                    .setListener(new AddEventAlarmPickListener(this))
                    .showSheet(getContentView());
                break;

            // 铃声
            case R.id.add_event_ringtone_button:
                Intent ringtoneIntent = new Intent(this, RingtoneActivity.class);
                Bundle param = new Bundle();
                // The current ringtone is sent under "ZPRingtone", the key onActivityResult reads
                // back; request code 0 is used.
                param.putParcelable("ZPRingtone", ringtone);
                ringtoneIntent.putExtras(param);
                startActivityForResult(ringtoneIntent, 0);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ringtone screen is the only activity this class starts for a result, so the returned
        // "ZPRingtone" value replaces ringtone and the title row is refreshed.
        final Bundle param = data.getExtras();
        ringtone = param.getParcelable("ZPRingtone");

        ringtoneTitle.setText(ringtone.ringtoneTitle);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // This runs for both wheels. The row index now under the indicator becomes the highlighted
        // row, and refresh redraws the styling. The wheel id then picks which field receives the
        // index, which equals the value.
        final WheelTextAdapter adapter = (WheelTextAdapter) wheel.getViewAdapter();
        final int index = wheel.getCurrentItem();
        adapter.setSelectedIndex(index);
        adapter.refresh();

        switch (wheel.getId()) {
            case R.id.add_event_alarm_select_hour:
                hour = index;
                break;
            case R.id.add_event_alarm_select_minute:
                minute = index;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field mirrors the toggle and is read only when done builds or updates the alarm.
        ignoreHoliday = isChecked;
    }
}
