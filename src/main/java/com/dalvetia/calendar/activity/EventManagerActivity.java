/*
 * Shows notes, reminders, backlog items, special days and diaries around a chosen date in one
 * grouped list. The window around the date is either a day, a week, a month, a year or no limit at
 * all. The starting date comes from the "calendate" intent extra, and the chosen window is kept in
 * preferences under "event_manager_order". Changing the date, the window or the "show previous"
 * header checkbox all call loadEvents, which queries the five DAOs and installs a new
 * EventGroupAdapter. Pull-to-refresh starts a cloud sync when logged in, and it is ended by the
 * CityListener callbacks registered in onCreate and removed in onDestroy.
 */
package com.dalvetia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.BacklogDao;
import com.dalvetia.calendar.database.DiaryDao;
import com.dalvetia.calendar.database.NoteDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model2.Checklist;
import com.dalvetia.calendar.model2.Note;
import com.dalvetia.calendar.model2.Note2;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.sync.CloudSync;
import com.dalvetia.calendar.adapter3.EventGroupAdapter;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;
import com.dalvetia.calendar.widget.popup.TextListener;
import com.dalvetia.calendar.widget.popup.TextPopup;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.List;

import zwp.library.app.ZPActionBar;

public class EventManagerActivity extends zwp.library.app.BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		PullToRefreshBase.OnRefreshListener<ListView>, CityListener,
		TextListener {
	/**
	 * Indexed by sortOrder, so every stored order must be a valid index into the time_orders
	 * array.
	 */
	private String[] orderNames;// string.xml中的事件排序名称
	/**
	 * When false, loadEvents drops finished or already-passed items. The header checkbox toggles
	 * it.
	 */
	boolean showPrevious = false;
	private Button orderButton;
	/**
	 * loadEvents reads this as 0 for one day, 1 for a week, 2 for a month, 3 for a calendar year,
	 * and 4 for no time window. The default is 2.
	 */
	int sortOrder;

	CalendarDay currentDate;
	private Calendar today;
	private ImageButton todayButton;
	private TextView solarDateView;
	private TextView lunarDateView;
	/**
	 * True only between onRefresh starting a sync and the callback that ends it.
	 */
	private boolean refreshing = false;
	private PullToRefreshListView pullToRefreshList;
	private ListView eventListView;
	private ZPActionBar actionBar;
	private EventGroupAdapter eventAdapter;
	private NoteDao noteStore;
	private RemindDao remindStore;
	private BacklogDao backlogStore;
	private SpecialDayDao specialDayStore;
	private DiaryDao diaryStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_manager);

		actionBar = getZPActionBar();
		actionBar.setCustomView(R.layout.actionbar_date);
		solarDateView = (TextView) actionBar.findViewById(R.id.actionbar_date_solar);
		lunarDateView = (TextView) actionBar.findViewById(R.id.actionbar_date_lunar);
		todayButton = (ImageButton) actionBar.findViewById(R.id.actionbar_today);
		todayButton.setOnClickListener(this);
		orderNames = getResources().getStringArray(R.array.time_orders);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		sortOrder = preferences.getInt("event_manager_order", 2);// 事件排序，默认值2
		actionBar.setRightButtonTitle(orderNames[sortOrder]);
		orderButton = (Button) actionBar.getRightButton();
		Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
		// The arrow icon is scaled to two thirds of its minimum size; for example, a 30 px wide
		// icon is drawn 20 px wide.
		drawable.setBounds(0, 0, (int) (drawable.getMinimumWidth() / 1.5),
				(int) (drawable.getMinimumHeight() / 1.5));
		orderButton.setCompoundDrawables(null, null, drawable, null);
		// The density is cast to int before multiplying, so at density 1.5 the right padding is 1
		// × 10 = 10 px.
		orderButton.setPadding(0, 0, (int) getResources().getDisplayMetrics().density * 10, 0);

		today = CalendarHelper.getToday();// 获取当前时间，年月日
		// This extra must be present, because updateDateHeader and loadEvents both dereference
		// currentDate right away.
		currentDate = getIntent().getParcelableExtra("calendate");
		updateDateHeader(currentDate);

		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.event_manager_pull_refresh_list);
		pullToRefreshList.setOnRefreshListener(this);
		// Registration here is matched by removal in onDestroy, and these callbacks are what end a
		// pull refresh.
		MyApplication.getInstance().addCityListener(this);
		eventListView = pullToRefreshList.getRefreshableView();
       
		// The header view holds the "show previous" checkbox, which drives showPrevious through
		// onCheckedChanged.
		View prevView = View.inflate(this, R.layout.item_event_list_previous, null);//当前布局添加一布局
		CheckBox showPreviousCheckBox = (CheckBox) prevView.findViewById(R.id.item_event_list_previous_checkbox);//事件管理的显示以前
		showPreviousCheckBox.setText(R.string.show_previous_all);//显示所有
    	showPreviousCheckBox.setOnCheckedChangeListener(this);
		eventListView.addHeaderView(prevView);//添加布局

		// The DAOs must exist before the first loadEvents call below.
		noteStore = new NoteDao(this);
		remindStore = new RemindDao(this);
		backlogStore = new BacklogDao(this);
		specialDayStore = new SpecialDayDao(this);
		diaryStore = new DiaryDao(this);
        //加载事件
		loadEvents(currentDate.getCalendar(), sortOrder, showPrevious);
	}

	/**
	 * Order 4 ignores cal and queries without a time window. Every other order first computes
	 * startMillis and endMillis from a copy of cal, then queries the five stores over that window.
	 */
	void loadEvents(Calendar cal, int sortOrder, boolean showPrevious) {
		List notes;
		List reminders;
		List backlogs;
		List specialDays;
		List diaries;

		// With showPrevious on, every record is listed. With it off, only unfinished notes and due
		// reminders and special days are listed, while backlogs and diaries are listed in full
		// either way.
		if (sortOrder == 4) {
			if (showPrevious) {
				notes = noteStore.getAll();
				reminders = remindStore.listAll();
				backlogs = backlogStore.listAll();
				specialDays = specialDayStore.listAll();
				diaries = diaryStore.getAll();
			} else {
				notes = noteStore.getUnfinished();
				reminders = remindStore.listDueReminders();
				backlogs = backlogStore.listAll();
				specialDays = specialDayStore.listDueReminders();
				diaries = diaryStore.getAll();
			}
		} else {
			long startMillis = 0;
			long endMillis = 0;
			// The set calls below work on clones, so the Calendar passed in is never moved.
			Calendar s = (Calendar) cal.clone();
			Calendar e = (Calendar) cal.clone();
			switch (sortOrder) {
			case 0:
				startMillis = s.getTimeInMillis();
				endMillis = startMillis + DateUtils.DAY_IN_MILLIS;
				break;
			case 1:
				// The first-day setting is applied before DAY_OF_WEEK is set so that the week is
				// resolved that way. For example, with Sunday first, a Wednesday moves back to the
				// Sunday three days earlier, and the end is seven days after that.
				boolean first_sunday = MyApplication.getInstance().isSundayFirst();
				if (first_sunday) {
					s.setFirstDayOfWeek(Calendar.SUNDAY);
					s.set(Calendar.DAY_OF_WEEK, 1);
					startMillis = s.getTimeInMillis();
					endMillis = startMillis + DateUtils.WEEK_IN_MILLIS;// 开始:本周的一天，结束加7天
				} else {
					s.setFirstDayOfWeek(Calendar.MONDAY);
					s.set(Calendar.DAY_OF_WEEK, 2);
					startMillis = s.getTimeInMillis();
					endMillis = startMillis + DateUtils.WEEK_IN_MILLIS;// 开始:本周的一天，结束加7天
				}
				break;
			case 2:
				// Day 1 of the month is the start. The end is one day past the month's last day,
				// so for a 30-day month e is set to day 30 and then advanced one more day.
				s.set(Calendar.DAY_OF_MONTH, 1);
				startMillis = s.getTimeInMillis();
				// e has not been changed yet, so this is the last day of cal's own month.
				int lastDayMonth = e.getActualMaximum(Calendar.DAY_OF_MONTH);
				e.set(Calendar.DAY_OF_MONTH, lastDayMonth);
				endMillis = e.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
				break;
			case 3:
				// The year window runs from January 1 to one day past December 31 of cal's year.
				s.set(Calendar.MONTH, Calendar.JANUARY);
				s.set(Calendar.DAY_OF_MONTH, 1);
				e.set(Calendar.MONTH, Calendar.DECEMBER);
				e.set(Calendar.DAY_OF_MONTH, 31);
				startMillis = s.getTimeInMillis();
				endMillis = e.getTimeInMillis() + DateUtils.DAY_IN_MILLIS;
				break;
			// Any order outside 0 to 3 leaves both bounds at 0.
			default:
				break;
			}
			if (showPrevious) {
				notes = noteStore.getInRange(startMillis, endMillis);
				reminders = remindStore.listInRange(startMillis, endMillis);
				backlogs = backlogStore.listByTimeRange(startMillis, endMillis);
				specialDays = specialDayStore.listInRange(startMillis, endMillis);
				diaries = diaryStore.getInRange(startMillis, endMillis);
			} else {
				// Reminders and special days start at the current time only when that time lies
				// inside the window. Otherwise now falls back to startMillis. For example, viewing
				// a past or future month queries the whole month, while the current month is
				// queried from now to its end.
				long now = System.currentTimeMillis();
				if (endMillis <= now || now < startMillis) {
					now = startMillis;
				}
				// Notes and backlogs keep the full window and use unfinished and pending filters
				// instead of the time cut, while diaries are not filtered.
				notes = noteStore.getUnfinishedInRange(startMillis, endMillis);
				reminders = remindStore.listInRange(now, endMillis);
				backlogs = backlogStore.listPendingByTimeRange(startMillis, endMillis);
				specialDays = specialDayStore.listInRange(now, endMillis);
				diaries = diaryStore.getInRange(startMillis, endMillis);
			}
		}
		// A new adapter replaces the old list contents, and the header view added in onCreate
		// stays in place.
		eventAdapter = new EventGroupAdapter(this, notes, reminders, backlogs,
				specialDays, diaries);
		eventListView.setAdapter(eventAdapter);
	}

	@Override
	public void onActionBarClick(int action) {
		switch (action) {
		case 1:// 显示排序方式
			// Picking an entry in this popup calls onSelected with its position.
			TextPopup popup = new TextPopup(this, orderNames);
			popup.setListener(this);
			popup.showAsDropDown(actionBar.getRightButton());
			break;
		case 2:// 显示年月日时间选择
			// The confirm button is handled by EventManagerSelectListener, which receives this
			// activity.
			new DateSelectDialog(this, currentDate)
					.setConfirmButton(R.string.confirm, new EventManagerSelectListener(this))
					.setCancelButton(R.string.cancel, null).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 2 is handled. The result code chooses both the extra to read and the
		// adapter method that updates that event in place, without reloading; unlisted result
		// codes are ignored.
		if (requestCode == 2) {// 编辑后返回，更新数据
			switch (resultCode) {
			case 1:
				Note2 note = (Note2) data.getParcelableExtra("note");
				eventAdapter.updateReminder(note);
				break;
			case 2:
				Reminder2 remind = (Reminder2) data.getParcelableExtra("remind");
				eventAdapter.updateMemorial(remind);
				break;
			case 4:
				Checklist backlog = (Checklist) data.getParcelableExtra("backlog");
				eventAdapter.updateBacklog(backlog);
				break;
			case 12:
				PhoneReminder specialDay = (PhoneReminder) data.getParcelableExtra("special_day");
				eventAdapter.updateFestival(specialDay);
				break;
			case 13:
				Note diary = (Note) data.getParcelableExtra("diary");
				eventAdapter.updateDiary(diary);
				break;
			}
		}
	}

	// 标题当前日期和今天的按钮
	void updateDateHeader(CalendarDay cal) {
		// The today button is hidden when the shown date is the same day as the today value
		// captured in onCreate.
		solarDateView.setText(cal.formatDate("yyyy.MM.dd"));
		lunarDateView.setText(cal.getFullLunarText());// 显示阴历
		if (CalendarHelper.isSameDay(cal.getCalendar(), today)) {
			todayButton.setVisibility(View.INVISIBLE);
		} else {
			todayButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {// 回到今天按钮
		// today is captured once in onCreate, and the list is reloaded only when the shown date
		// differs from it.
		CalendarDay cal = new CalendarDay(today);
		if (!currentDate.equals(cal)) {
			updateDateHeader(cal);
			currentDate = cal;
			loadEvents(currentDate.getCalendar(), sortOrder, showPrevious);
		}
	}

	@Override
	public void onSelected(TextPopup popup, int position, String text) {// 日周
		// Choosing the current order again does nothing. A new order is stored under the same key
		// that onCreate reads.
		if (sortOrder != position) {// 不等于原来排序
			sortOrder = position;
			actionBar.setRightButtonTitle(text);
			SettingsStore.putInt(this, "event_manager_order", sortOrder);
			loadEvents(currentDate.getCalendar(), sortOrder, showPrevious);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {// 显示以前
		// The list is reloaded only on an actual change of state.
		if (showPrevious != isChecked) {
			showPrevious = isChecked;
			loadEvents(currentDate.getCalendar(), sortOrder, showPrevious);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉刷新方法
		// When logged in, the refresh spinner keeps running until a CityListener callback arrives.
		// When not logged in, it is ended right away.
		if (MyApplication.getInstance().isLoggedIn()) {// 已登录
			refreshing = true;
			CloudSync.syncAll(this);// 同步所有数据
		} else {// 未登录
			Toast.makeText(this, R.string.login_can_cloud, Toast.LENGTH_LONG).show();
			pullToRefreshList.onRefreshComplete();
		}
	}

	@Override
	public void onCityRefresh() {// 刷新成功接口实现
		// The toast and the end of the spinner happen only for a sync started here, but the list
		// is reloaded on every success callback.
		if (refreshing) {
			pullToRefreshList.onRefreshComplete();
			refreshing = false;
			Toast.makeText(this, R.string.event_success, Toast.LENGTH_LONG).show();
		}
		loadEvents(currentDate.getCalendar(), sortOrder, showPrevious);
	}

	@Override
	public void onCityChanged(String city) {// 刷新失败接口实现
		if (refreshing) {
			pullToRefreshList.onRefreshComplete();
			refreshing = false;
			Toast.makeText(this, city, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void finish() {
		// Result code 8 is set on every way out of this screen, including back.
		setResult(8);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops sync callbacks from reaching this activity after it is
		// destroyed.
		MyApplication.getInstance().removeCityListener(this);
	}
}
