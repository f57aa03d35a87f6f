/*
 * Shows a bottom-docked alert card in its own overlay window for reminders, special days,
 * festivals and alarms. The constructor reads the action string, casts the payload to the matching
 * model and fills the icon, current time, date and body text. show() then adds the view through
 * the WindowManager and dismiss() removes it. Back or any tap stops AlarmClockService and
 * dismisses the card. After that, a content tap opens the matching editor or a web page, and the
 * postpone button hands the alert to AlarmScheduler.
 */
package com.dalvetia.calendar.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvetia.calendar.activity.AddEventAlarmActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.AddEventSpecialDayActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.SearchSource;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.service.AlarmClockService;
import com.dalvetia.calendar.util.DateFormatter;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.Date;

public class DeskClockView extends LinearLayout
        implements View.OnClickListener {

    private WindowManager windowManager;
    /**
     * Decides both what the card shows and what tapping its content does; the switches below
     * handle four alert action strings and ignore any other.
     */
    private String action;
    /**
     * Must be the model type matching action (Reminder2, PhoneReminder, FestivalAlarm or Alarm);
     * it is cast without a check, so a mismatch throws ClassCastException.
     */
    private Parcelable payload;

    private DeskClockView(Context context) {
        super(context);
    }

    /**
     * Fills every text from the action at construction time; an unrecognized action leaves the
     * icon and all three texts null, so the card shows nothing in them.
     */
    public DeskClockView(Context context, String action, Parcelable payload) {
        this(context);
        this.payload = payload;
        this.action = action;
        // Attaching to this view makes the layout's children its own, which the findViewById calls
        // below depend on.
        LayoutInflater.from(context).inflate(R.layout.desk_clock_layout, this, true);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        ImageView icon = findViewById(R.id.desk_clock_title_icon);
        TextView time = findViewById(R.id.desk_clock_title_text);
        TextView date = findViewById(R.id.desk_clock_sub_title_text);
        ViewGroup content = findViewById(R.id.desk_clock_content_layout);
        TextView text = findViewById(R.id.desk_clock_content_text);
        ViewGroup postpone = findViewById(R.id.desk_clock_button_postpone);
        ViewGroup done = findViewById(R.id.desk_clock_button_done);

        String timeText;
        // Stays null when the reminder's time status is neither 0 nor 1, leaving the date line
        // blank.
        String dateText = null;
        String textText;
        Drawable iconDrawable = null;
        switch (action) {
            case "com.dalvetia.calendar.action.REMIND_ALERT": {
                Reminder2 remind = (Reminder2) payload;
                iconDrawable = SkinManager.getInstance().getResourceManager()
                        .getDrawableByName("icon_desk_clock_remind");
                // The heading shows the moment the card is built, not the scheduled time of the
                // alert.
                Date now = new Date();
                timeText = DateFormatter.formatDate(now, "HH:mm");
                // 0: lunar date, 1: solar date
                switch (remind.getRemindTimeStatus()) {
                    case 0:
                        CalendarDay gnongli = new CalendarDay(now);
                        // Joins the lunar year, "年", the lunar month name and the lunar day name
                        // with no separators.
                        dateText = gnongli.getLunarYear() + "年" + gnongli.getLunarMonthName() + gnongli.getLunarDayName();
                        break;
                    case 1:
                        dateText = DateFormatter.formatDate(now, "yyyy.MM.dd");
                        break;
                }

                textText = remind.getContent();
            }
            break;
            case "com.dalvetia.calendar.action.SPECIAL_DAY_ALERT": {
                PhoneReminder specialDay = (PhoneReminder) payload;
                iconDrawable = SkinManager.getInstance().getResourceManager()
                        .getDrawableByName("icon_desk_clock_remind");
                Date now = new Date();
                timeText = DateFormatter.formatDate(now, "HH:mm");
                // 0: lunar date, 1: solar date
                switch (specialDay.getRemindTimeStatus()) {
                    case 0:
                        CalendarDay gnongli = new CalendarDay(now);
                        dateText = gnongli.getLunarYear() + "年" + gnongli.getLunarMonthName() + gnongli.getLunarDayName();
                        break;
                    case 1:
                        dateText = DateFormatter.formatDate(now, "yyyy.MM.dd");
                        break;
                }

                // For type 1, 生日 is appended at most once: content already ending in it is kept as
                // is, and any other content gets it added.
                if (specialDay.getType() == 1 && !specialDay.getContent().endsWith("生日")) {
                    textText = specialDay.getContent() + "生日";
                } else {
                    textText = specialDay.getContent();
                }
            }
            break;
            case "com.dalvetia.calendar.action.FESTIVAL_ALERT": {
                FestivalAlarm festival = (FestivalAlarm) payload;
                iconDrawable = SkinManager.getInstance().getResourceManager()
                        .getDrawableByName("icon_desk_clock_remind");
                Date now = new Date();
                timeText = DateFormatter.formatDate(now, "HH:mm");
                dateText = DateFormatter.formatDate(now, "yyyy.MM.dd");
                // Joins festival names with single spaces and then drops the trailing one, so
                // names A and B give "A B"; the list must not be empty, or deleteCharAt(-1)
                // throws.
                StringBuilder stringBuilder = new StringBuilder();
                for (Object s : festival.getFestivals()) {
                    stringBuilder.append(s);
                    stringBuilder.append(" ");
                }
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                textText = stringBuilder.toString();
            }
            break;
            case "com.dalvetia.calendar.action.ALARM_ALERT": {
                Alarm alarm = (Alarm) payload;
                iconDrawable = SkinManager.getInstance().getResourceManager()
                        .getDrawableByName("icon_desk_clock_alarm");

                Date now = new Date();
                timeText = DateFormatter.formatDate(now, "HH:mm");
                dateText = DateFormatter.formatDate(now, "yyyy.MM.dd");
                textText = alarm.getLabel();
                // An empty label falls back to the fixed 闹钟 text so the body is never blank.
                if (textText.length() == 0) {
                    textText = "闹钟";
                }
            }
            break;
            default:
                timeText = null;
                textText = null;
                break;
        }
        icon.setImageDrawable(iconDrawable);
        time.setText(timeText);
        date.setText(dateText);
        text.setText(textText);
        content.setOnClickListener(this);
        postpone.setOnClickListener(this);
        done.setOnClickListener(this);
        // Runs after inflation and text setup so the skin's attributes reach the inflated
        // children.
        SkinManager.getInstance().injectSkin(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so both the down and the up event of Back run this; the
        // second dismiss meets a view already removed, which dismiss tolerates.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getContext().stopService(new Intent(getContext(), AlarmClockService.class));
            dismiss();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Adds the card as a system-level overlay window, full width and docked at the bottom,
     * animated like the input method; this needs the overlay permission. Because the flags omit
     * FLAG_NOT_FOCUSABLE, the window takes focus and receives the Back key.
     */
    public void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Assigning rather than or-ing replaces all default flags with the single screen-wake
        // flag.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        windowManager.addView(this, layoutParams);
    }

    public void dismiss() {
        try {
            // removeView throws IllegalArgumentException when the view is not attached, for
            // example on a second call, so catching it lets dismiss run more than once.
            windowManager.removeView(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, the done button included, first silences the alarm service and closes the
        // card, so the done button needs no case of its own.
        getContext().stopService(new Intent(getContext(), AlarmClockService.class));
        dismiss();
        switch (v.getId()) {
            case R.id.desk_clock_content_layout: {
                Intent intent;
                switch (action) {
                    case "com.dalvetia.calendar.action.REMIND_ALERT":
                        intent = new Intent(getContext(), AddEventRemindActivity.class);
                        // Each editor receives the payload as a Parcelable extra under its own
                        // key; FLAG_ACTIVITY_NEW_TASK lets this start from a context that need not
                        // be an activity.
                        intent.putExtra("remind", payload);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        break;
                    case "com.dalvetia.calendar.action.SPECIAL_DAY_ALERT":
                        intent = new Intent(getContext(), AddEventSpecialDayActivity.class);
                        intent.putExtra("special_day", payload);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        break;
                    case "com.dalvetia.calendar.action.FESTIVAL_ALERT":
                        ToolDao toolDao = new ToolDao(getContext());
                        // Looks up a search tool by a fixed title, then opens the tool's URL with
                        // the first festival name appended and passes along the tool's script for
                        // the browser page.
                        SearchSource tool = toolDao.findToolByTitle("互动百科");
                        String festival = (String) ((FestivalAlarm)payload).getFestivals().get(0);
                        intent = new Intent(getContext(), WebBrowserActivity.class);
                        intent.putExtra("title_key", festival);
                        intent.putExtra("url_key", tool.getUrl() + festival);
                        intent.putExtra("js_key", tool.getJs());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        break;
                    case "com.dalvetia.calendar.action.ALARM_ALERT":
                        intent = new Intent(getContext(), AddEventAlarmActivity.class);
                        intent.putExtra("alarm", payload);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                        break;
                }
            }
            break;
            case R.id.desk_clock_button_postpone: {
                // Passes the unchanged action and payload to the scheduler for the delayed alert.
                AlarmScheduler.scheduleDelayedAlert(getContext(), action, payload);
            }
            break;
        }
    }
}
