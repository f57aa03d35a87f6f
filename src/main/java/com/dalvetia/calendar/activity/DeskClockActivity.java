/*
 * Shows a full-screen alert for an alarm, reminder, special day or festival, and turns the screen
 * on. The action extra of the launching intent selects which branch reads the event parcel. Each
 * branch fills in an icon, the current time, a date line and a content text. Any tap first goes
 * through onBackPressed, which stops AlarmClockService and closes the alert. A tap on the content
 * then opens the editor or web page for the event, and postpone schedules the same alert again.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.SearchSource;
import com.dalvetia.calendar.model2.Alarm;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.service.AlarmClockService;
import com.dalvetia.calendar.util.DateFormatter;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import java.util.Date;
import java.util.List;

public class DeskClockActivity extends FragmentActivity implements View.OnClickListener {
	
	/**
	 * Holds the Alarm, Reminder2, PhoneReminder or FestivalAlarm that matches action; each branch
	 * casts it to that class, so the sender must pair the two or the cast throws.
	 */
	private Parcelable event;
	private String action;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		
		// 点亮屏幕
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); 
		
		setContentView(R.layout.activity_desk_clock);
		SkinManager.getInstance().register(this);
		
		Intent intent = getIntent();
		action = intent.getStringExtra("action");
		event = intent.getParcelableExtra("event");
		
		ImageView titleIcon = (ImageView) findViewById(R.id.desk_clock_title_icon);
		TextView titleText = (TextView) findViewById(R.id.desk_clock_title_text);
		TextView subTitleText = (TextView) findViewById(R.id.desk_clock_sub_title_text);
		
		ViewGroup contentLayout = (ViewGroup) findViewById(R.id.desk_clock_content_layout);
		
		TextView contentText = (TextView) findViewById(R.id.desk_clock_content_text);
		ViewGroup postPoneButton = (ViewGroup) findViewById(R.id.desk_clock_button_postpone);
		ViewGroup doneButton = (ViewGroup) findViewById(R.id.desk_clock_button_done);
		
		Drawable iconDrawable = null;
		String strayTitle = null;
		String subTitle = null;
		String contentString = null;
		
		// An action that matches no case leaves the icon, title, date line and content all null.
		switch(action) {
		
		case "com.dalvetia.calendar.action.ALARM_ALERT":
		{
			Alarm alarm = (Alarm) event;
			
			iconDrawable = SkinManager.getInstance().getResourceManager()
					.getDrawableByName("icon_desk_clock_alarm");
			
			Date date = new Date();
			strayTitle = DateFormatter.formatDate(date, "HH:mm");
			subTitle = DateFormatter.formatDate(date, "yyyy.MM.dd");
			
			contentString = alarm.getLabel();
			
			// An empty label is replaced by a fixed default text.
			if(contentString.length() == 0)
				contentString = "闹钟";
			
			break;
		}
		
		case "com.dalvetia.calendar.action.REMIND_ALERT":
		{
			Reminder2 remind = (Reminder2) event;
			
			iconDrawable = SkinManager.getInstance().getResourceManager()
					.getDrawableByName("icon_desk_clock_remind");
			
			Date date = new Date();
			strayTitle = DateFormatter.formatDate(date, "HH:mm");
			
			// Any status other than 0 or 1 leaves the date line null.
			int timeStatus = remind.getRemindTimeStatus();
			
			// 1 为公历，0 为农历
			if(timeStatus == 1) {
				subTitle = DateFormatter.formatDate(date, "yyyy.MM.dd");
			} else if(timeStatus == 0) {
				CalendarDay day = new CalendarDay(date);
				// The lunar line is the lunar year, then a fixed year marker, then the lunar month
				// and day names.
				subTitle = day.getLunarYear() + "年"
						+ day.getLunarMonthName()
						+ day.getLunarDayName();
			}
			
			contentString = remind.getContent();
			
			break;
		}
		
		case "com.dalvetia.calendar.action.SPECIAL_DAY_ALERT":
		{
			PhoneReminder phoneReminder = (PhoneReminder) event;
			
			iconDrawable = SkinManager.getInstance().getResourceManager()
					.getDrawableByName("icon_desk_clock_remind");
			
			Date date = new Date();
			strayTitle = DateFormatter.formatDate(date, "HH:mm");
			
			int timeStatus = phoneReminder.getRemindTimeStatus();
			
			if(timeStatus == 1) {
				subTitle = DateFormatter.formatDate(date, "yyyy.MM.dd");
			} else if(timeStatus == 0) {
				CalendarDay day = new CalendarDay(date);
				subTitle = day.getLunarYear() + "年"
						+ day.getLunarMonthName()
						+ day.getLunarDayName();
			}
			
			// For type 1 a fixed suffix is appended unless the content already ends with it, so
			// the suffix never appears twice.
			if(phoneReminder.getType() == 1 && !phoneReminder.getContent().endsWith("生日")) {
				contentString = phoneReminder.getContent() + "生日";
			} else {
				contentString = phoneReminder.getContent();
			}
			
			break;
		}
		
		case "com.dalvetia.calendar.action.FESTIVAL_ALERT":
		{
			FestivalAlarm festivalAlarm = (FestivalAlarm) event;
			
			iconDrawable = SkinManager.getInstance().getResourceManager()
					.getDrawableByName("icon_desk_clock_remind");
			
			Date date = new Date();
			strayTitle = DateFormatter.formatDate(date, "HH:mm");
			subTitle = DateFormatter.formatDate(date, "yyyy.MM.dd");
			
			StringBuilder stringBuilder = new StringBuilder();
			// Joins the festival names with single spaces and then drops the trailing one, so the
			// names A and B become "A B".
			for(String str : (List<String>) festivalAlarm.getFestivals()) {
				stringBuilder.append(str).append(" ");
			}
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			
			contentString = stringBuilder.toString();
			
			break;
		}
		
		}
		
		titleIcon.setImageDrawable(iconDrawable);
		titleText.setText(strayTitle);
		subTitleText.setText(subTitle);
		contentText.setText(contentString);

		contentLayout.setOnClickListener(this);
		postPoneButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Runs before the switch, so every button, including done, stops the alert service and
		// closes this screen; the done button does nothing more.
		onBackPressed();
		
		switch(v.getId()) {
		case R.id.desk_clock_content_layout:
			switch(action) {
			case "com.dalvetia.calendar.action.REMIND_ALERT":
			{
				Intent intent = new Intent(this, AddEventRemindActivity.class);
				intent.putExtra("remind", event);
				// Each editor is started in a new task, with the event passed under a key that
				// differs per editor.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			}
			case "com.dalvetia.calendar.action.ALARM_ALERT":
			{
				Intent intent = new Intent(this, AddEventAlarmActivity.class);
				intent.putExtra("alarm", event);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			}
			case "com.dalvetia.calendar.action.SPECIAL_DAY_ALERT":
			{
				Intent intent = new Intent(this, AddEventSpecialDayActivity.class);
				intent.putExtra("special_day", event);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			}
			case "com.dalvetia.calendar.action.FESTIVAL_ALERT":
			{
				ToolDao dao = new ToolDao(this);
				// The first festival name serves as the page title and as the text appended to the
				// URL of the search tool found by a fixed title.
				SearchSource source = dao.findToolByTitle("互动百科");
				String keyword = (String) ((FestivalAlarm) event).getFestivals().get(0);

				Intent intent = new Intent(this, WebBrowserActivity.class);
		        intent.putExtra("title_key", keyword);
		        intent.putExtra("url_key", source.getUrl() + keyword);
		        intent.putExtra("js_key", source.getJs());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
				
				break;
			}
			}
			break;
		
		case R.id.desk_clock_button_postpone:
		{
			// Postponing hands the same action and event back to the scheduler.
			AlarmScheduler.scheduleDelayedAlert(this, action, event);
			break;
		}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies the exit animation on every finish, including the one reached through
		// onBackPressed.
		overridePendingTransition(R.anim.immobility, R.anim.input_method_exit);
	}

	protected void onDestroy() {
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
	}
	
	@Override
	public void onBackPressed() {
		// The service is stopped before the default back handling finishes the activity.
		stopService(new Intent(this, AlarmClockService.class));
		super.onBackPressed();
	}

}
