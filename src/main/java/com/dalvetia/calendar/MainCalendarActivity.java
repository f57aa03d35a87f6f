/*
 * Runs the main calendar screen: a month pager, a week pager and a pager of per-day card lists,
 * all tied to one selected date, plus a left drawer with user info and shortcuts. Each pager
 * cycles three reused views whose dates are reassigned around the selected day. Cell taps, the
 * today button, a returned date and a week-start change all go through the refresh*Pager methods,
 * updateHeader and selectedDate. The activity registers with MyApplication for city, weather,
 * data, forecast, map, skin, mode and week-start callbacks, and most of them only ask the
 * HomeCardAdapter behind one or all lists to redraw. onActivityResult dispatches on request and
 * result codes to open add screens, jump to a date or reload lists.
 */
package com.dalvetia.calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshLinearLayout;
import com.handmark.pulltorefresh.library.v;
import com.dalvetia.calendar.activity.AddEventActivity;
import com.dalvetia.calendar.activity.AddEventAlarmActivity;
import com.dalvetia.calendar.activity.AddEventBacklogActivity;
import com.dalvetia.calendar.activity.AddEventDiaryActivity;
import com.dalvetia.calendar.activity.AddEventNoteActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.activity.AddEventSpecialDayActivity;
import com.dalvetia.calendar.activity.EventAlarmListActivity;
import com.dalvetia.calendar.activity.VoiceRemindActivity;
import com.dalvetia.calendar.adapter.ViewPagerAdapter;
import com.dalvetia.calendar.adapter2.HomeCardAdapter;
import com.dalvetia.calendar.adapter.grid.DrawerAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.application.CityListener;
import com.dalvetia.calendar.application.ForecastListener;
import com.dalvetia.calendar.application.ListUpdateListener;
import com.dalvetia.calendar.application.ModeListener;
import com.dalvetia.calendar.application.SkinChangeListener;
import com.dalvetia.calendar.application.SundayFirstListener;
import com.dalvetia.calendar.application.WeatherListener;
import com.dalvetia.calendar.application.WeatherMapListener;
import com.dalvetia.calendar.database.AlarmDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.model.tool.PushWeatherCode;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.sync.CloudSync;
import com.dalvetia.calendar.sync.JestRepository;
import com.dalvetia.calendar.sync.NewsRepository;
import com.dalvetia.calendar.sync.UpdateChecker;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.keyboard.StatusBarUtil;
import com.dalvetia.calendar.panel.CalendarPanelController;
import com.dalvetia.calendar.reminder.AlarmScheduler;
import com.dalvetia.calendar.widget.CalendarView;
import com.dalvetia.calendar.widget.OnCalculateListener;
import com.dalvetia.calendar.widget.OnCellClickListener;
import com.dalvetia.calendar.widget.WeekCalendarView;
import com.dalvetia.calendar.widget.ZPCalendarTitleView;
import com.dalvetia.calendar.widget.ZPCalendarViewPager;
import com.dalvetia.calendar.widget.dialog.DateSelectDialog;
import com.srewrl.cdfgdr.R;
import com.zhy.changeskin.SkinManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import zwp.library.app.ZPActionBar;
import zwp.library.guide.highlight.HighlightGuide;
import library.widget.StateSource;
import library.widget.ZPSlideViewPager;
import library.widget.ZPViewPagerListView;

public class MainCalendarActivity extends FragmentActivity implements DrawerLayout.DrawerListener,
        View.OnClickListener, View.OnLongClickListener, PullToRefreshBase.OnRefreshListener,
        v, ListUpdateListener, SundayFirstListener,
        CityListener, ForecastListener, ModeListener,
        WeatherMapListener, SkinChangeListener, WeatherListener,
        OnCalculateListener, OnCellClickListener, StateSource {

    private PullToRefreshLinearLayout refreshLayout;
    /**
     * Set only when a pull starts a cloud sync. onCityRefresh or onCityChanged then ends the
     * spinner, shows a toast and clears the flag, so those callbacks stay quiet for updates the
     * user did not pull for.
     */
    private boolean refreshing = false;

    private ZPCalendarViewPager monthViewPager;
    /**
     * Three month views reused for every pager position. updateMonthPages creates them on its
     * first call and only reassigns their dates after that.
     */
    CalendarView[] monthViews = new CalendarView[3];
    /**
     * Zero-based month count from January 1901, taken from monthIndexOf. For example, March 2024
     * gives (2024-1901)*12+2 = 1478.
     */
    int monthPageIndex;
    private MonthPageListener monthPageListener;

    private ZPCalendarViewPager weekViewPager;
    WeekCalendarView[] weekViews = new WeekCalendarView[3];
    /**
     * Zero-based week position, one less than weekIndexOf of the selected day.
     */
    int weekPageIndex;
    private WeekPageListener weekPageListener;

    private ZPCalendarTitleView titleView;

    private ZPSlideViewPager listViewPager;
    ZPViewPagerListView[] listViews = new ZPViewPagerListView[3];
    /**
     * Zero-based day position, one less than dayIndexOf, so 1 January 1901 is position 0.
     */
    int listPageIndex;
    private ListPageListener listPageListener;
    /**
     * The list in the three-list cycle whose date is the selected day. updateListPages sets it,
     * and callbacks that redraw only the visible day read it.
     */
    ListView currentListView;
    CalendarPanelController pageController;

    /**
     * Day shared by the header and all three pagers. Date changes refresh the pagers first and
     * assign this last. onCellClick and the returned-date branch compare a new day against it and
     * skip the refresh when they are equal.
     */
    CalendarDay selectedDate;
    /**
     * Taken once in onCreate and not updated afterwards. The today button, the header check and
     * the week-start reset all use this value.
     */
    private Calendar today;

    ZPActionBar actionBar;
    private TextView solarDateView;
    private TextView lunarDateView;
    private ImageButton todayButton;

    CircleImageView avatarView;
    /**
     * Border width from the layout. refreshUserInfo restores it when no user is logged in.
     */
    int defaultBorderWidth;
    private TextView personalNameView;
    private com.d.a.b.g_2 imageLoader;

    private DrawerLayout drawerLayout;
    private ViewGroup leftLayout;
    private ViewGroup mainLayout;
    private DrawerAdapter drawerAdapter;

    /**
     * Drawer rows as icon and label pairs. Their order matters, because onModeChanged replaces
     * position 6 by index.
     */
    private PushWeatherCode[] drawerItems = new PushWeatherCode[]{
            new PushWeatherCode(R.mipmap.icon_drawer_left_manager, R.string.my_manager),
            new PushWeatherCode(R.mipmap.icon_drawer_left_event, R.string.my_event),
            new PushWeatherCode(R.mipmap.icon_drawer_left_special_day,
                    R.string.my_special_day),
            new PushWeatherCode(R.mipmap.icon_drawer_left_diary, R.string.my_diary),
            new PushWeatherCode(R.mipmap.icon_drawer_left_collection, R.string.my_collection),
            new PushWeatherCode(R.mipmap.icon_drawer_left_tool, R.string.tool),
            new PushWeatherCode(R.mipmap.icon_drawer_left_dalvetia, R.string.about_dalvetia),
            new PushWeatherCode(R.mipmap.icon_drawer_left_setting, R.string.setting)};

    /**
     * Time of the last back press that only showed the exit toast. A value of 0 means there has
     * been none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this.getWindow());
        setContentView(R.layout.activity_main_calendar);
        SkinManager.getInstance().register(this);
        MyApplication.getInstance().addModeListener(this);

        UpdateChecker.checkUpdateQuietly(this);
        AlarmScheduler.notifyExpiredClock(this);

        //顶部actionbar
        actionBar = (ZPActionBar) findViewById(R.id.main_calendar_actionbar);
        actionBar.setCustomView(R.layout.actionbar_date);
        solarDateView = (TextView) actionBar.findViewById(R.id.actionbar_date_solar);
        lunarDateView = (TextView) actionBar.findViewById(R.id.actionbar_date_lunar);
        todayButton = (ImageButton) actionBar.findViewById(R.id.actionbar_today);
        actionBar.setBackButtonImage(R.drawable.actionbar_icon_drawer);
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_add);
        actionBar.setListener(this);
        actionBar.getRightImageButton().setOnLongClickListener(this);
        todayButton.setOnClickListener(this);
        // today and selectedDate must exist before updateHeader and the update*Pages calls below,
        // which read them.
        today = CalendarHelper.getToday();
        selectedDate = new CalendarDay(today);
        updateHeader(selectedDate);


        refreshLayout = (PullToRefreshLinearLayout) findViewById(R.id.main_calendar_pull_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullStartObserver(this);
        titleView = (ZPCalendarTitleView) findViewById(R.id.main_calendar_title_view);

        //月历viewpager
        monthViewPager = (ZPCalendarViewPager) findViewById(R.id.main_calendar_month_viewpager);
        // The three views are filled before setAdapter receives the array. The count 2400 is
        // monthIndexOf for December 2100 plus one, which covers January 1901 through December
        // 2100.
        updateMonthPages(selectedDate);
        monthViewPager.setAdapter(new ViewPagerAdapter(monthViews, 2400));
        monthViewPager.setCurrentItem(monthPageIndex);
        monthPageListener = new MonthPageListener(this);
        monthViewPager.addOnPageChangeListener(monthPageListener);

        //周历viewpager
        weekViewPager = (ZPCalendarViewPager) findViewById(R.id.main_calendar_week_viewpager);
        updateWeekPages(selectedDate);
        // Month 11 is December, because months here are zero-based as in Calendar.JANUARY. The
        // count is therefore the week number of 31 December 2100.
        weekViewPager.setAdapter(new ViewPagerAdapter(weekViews,
                weekIndexOf(CalendarHelper.createCalendar(2100, 11, 31))));
        weekViewPager.setCurrentItem(weekPageIndex);
        weekPageListener = new WeekPageListener(this);
        weekViewPager.addOnPageChangeListener(weekPageListener);

        MyApplication.getInstance().setSundayFirstListener(this);

        //side
        drawerLayout = (DrawerLayout) findViewById(R.id.main_calendar_drawer);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.addDrawerListener(this);
        //侧拉布局
        leftLayout = (ViewGroup) findViewById(R.id.main_calendar_left_layout);

        // On KitKat and later, the status bar height from the action bar is added to the top
        // padding of both the drawer and the main layout, so their content starts below the status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int top = leftLayout.getPaddingTop() + actionBar.getStatusBarHeight();
            leftLayout.setPadding(leftLayout.getPaddingLeft(),
                    top,
                    leftLayout.getPaddingRight(),
                    leftLayout.getPaddingBottom());
        }
        //actionbar下面布局
        mainLayout = (ViewGroup) findViewById(R.id.main_calendar_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int top = mainLayout.getPaddingTop() + actionBar.getStatusBarHeight();
            mainLayout.setPadding(mainLayout.getPaddingLeft(),
                    top,
                    mainLayout.getPaddingRight(),
                    mainLayout.getPaddingBottom());
        }

        //用户信息
        personalNameView = (TextView) findViewById(R.id.main_calendar_left_personal_title);
        avatarView = (CircleImageView) findViewById(R.id.main_calendar_left_personal_avatar);
        defaultBorderWidth = avatarView.getBorderWidth();
        avatarView.setOnClickListener(new AvatarClickListener(this));
        imageLoader = com.d.a.b.g_2.a();
        if (!imageLoader.b()) {
            com.d.a.b.d_2 options = new com.d.a.b.f_2()
                    .b(true)
                    .a(true)
                    .a();
            com.d.a.b.h config = new com.d.a.b.j(this).a(options).a();
            imageLoader.a(config);
        }
        refreshUserInfo();

        //列表
        ListView drawerList = (ListView) findViewById(R.id.main_calendar_drawer_list);
        drawerAdapter = new DrawerAdapter(this, drawerItems);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));

        //list viewpager
        listViewPager = (ZPSlideViewPager) findViewById(R.id.main_calendar_list_viewpager);
        // The lists are built before pageController exists. updateListPages skips setListView
        // while pageController is null, so the first currentListView reaches the controller
        // through its constructor below.
        updateListPages(selectedDate);
        // The count is dayIndexOf of 31 December 2100, which gives one page per day starting from
        // 1 January 1901.
        listViewPager.setAdapter(new ViewPagerAdapter(listViews,
                dayIndexOf(CalendarHelper.createCalendar(2100, 11, 31))));
        listViewPager.setCurrentItem(listPageIndex);
        listViewPager.setOnScrollObserver(this);
        listPageListener = new ListPageListener(this);
        listViewPager.addOnPageChangeListener(listPageListener);

        MyApplication app = MyApplication.getInstance();
        app.addCityListener(this);
        app.addWeatherListener(this);
        app.addDataListener(this);
        app.addForecastListener(this);
        app.addMapListener(this);
        app.addSkinListener(this);

        ImageButton topButton = (ImageButton) findViewById(R.id.main_calendar_to_top);
        topButton.setOnClickListener(this);
        // pageController shares the month and week view arrays and the list pager with the
        // activity. updateListPages later swaps its list through setListView when the visible day
        // changes.
        pageController = new CalendarPanelController(this,
                monthViews, weekViews, weekViewPager,
                currentListView, listViewPager, topButton);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The add-button guide runs once: the flag defaults to true and is set to false as soon as
        // the guide is posted. Posting to the action bar runs it after the current message instead
        // of in the middle of onCreate.
        if (preferences.getBoolean("highlight_first", true)) {
            actionBar.post(new HighlightRunnable(this));
            SettingsStore.putBoolean(this, "highlight_first", false);
        }
    }

    /**
     * Writes the date as yyyy.MM.dd plus its lunar text. The today button is hidden only when the
     * date is the same day as today, so it appears whenever the user has moved away from today.
     */
    void updateHeader(CalendarDay date) {
        solarDateView.setText(date.formatDate("yyyy.MM.dd"));
        lunarDateView.setText(date.getFullLunarText());
        if (CalendarHelper.isSameDay(date.getCalendar(), today)) {
            todayButton.setVisibility(View.INVISIBLE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View view) {
        // The action bar forwards its back, custom-view and right-button clicks here because
        // actionBar.setListener(this) was called. The today and scroll-to-top buttons are also
        // routed here.
        switch (view.getId()) {
            case R.id.actionbar_backbutton:
            case R.id.actionbar_backimagebutton:
                drawerLayout.openDrawer(Gravity.LEFT);
                // Opening the drawer also clears the badge that onModeChanged shows in elder mode.
                actionBar.hideBadge();
                break;
            case R.id.actionbar_customview:
                // The dialog starts on selectedDate, and ConfirmClickListener handles the
                // confirmed choice.
                DateSelectDialog dateDialog = new DateSelectDialog(this, selectedDate);
                dateDialog.setConfirmButton(R.string.confirm, new ConfirmClickListener(this))
                        .setCancelButton(R.string.cancel, null)
                        .show();
                break;
            case R.id.actionbar_rightbutton:
            case R.id.actionbar_rightimagebutton:
                Intent addIntent = new Intent(this, AddEventActivity.class);
                // Request code 7: onActivityResult reads the chosen type from the key extra and
                // opens the matching add screen.
                startActivityForResult(addIntent, 7);
                break;
            case R.id.actionbar_today:
                // Builds a fresh CalendarDay from today, rebuilds all three pagers and the header
                // around it, and only then stores it as selectedDate.
                CalendarDay day = new CalendarDay(today);
                refreshMonthPager(day);
                refreshWeekPager(day);
                refreshListPager(day);
                updateHeader(day);
                selectedDate = day;
                break;
            case R.id.main_calendar_to_top:
                // Smooth-scrolls the visible list to its first row with a 100 px top offset, then
                // posts ScrollToTopRunnable to run 100 ms later.
                currentListView.smoothScrollToPositionFromTop(0, 100);
                currentListView.postDelayed(new ScrollToTopRunnable(this), 100);
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the add button opens voice reminders under request code 1, whose results
        // are handled together with code 2. Returning true consumes the press, so no click follows
        // it.
        startActivityForResult(new Intent(this, VoiceRemindActivity.class), 1);
        return true;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Only logged-in users sync. Otherwise the spinner is closed right away with a hint, and
        // refreshing stays false, so the city callbacks do not show the success toast.
        if (MyApplication.getInstance().isLoggedIn()) {
            refreshing = true;
            CloudSync.syncAll(this);
        } else {
            Toast.makeText(this, R.string.login_can_cloud, Toast.LENGTH_LONG).show();
            refreshLayout.onRefreshComplete();
        }

        // These three loads run on every pull, whether or not a sync started.
        AirQualityLoader.loadAirQualityByLocation(this);
        JestRepository.loadJest(this);
        NewsRepository.loadNews(this);
    }

    /**
     * Returns pageController.isIdleExpanded(). The activity was passed to setPullStartObserver in
     * onCreate.
     */
    @Override
    public boolean h_() {
        return pageController.isIdleExpanded();
    }

    /**
     * Places the selected month and its two neighbours into the three reused month views, based on
     * the absolute month index.
     */
    private void updateMonthPages(CalendarDay date) {
        Calendar curCal = date.getCalendar();
        Calendar nextCal = CalendarHelper.getMonthStart(curCal, 1);
        Calendar preCal = CalendarHelper.getMonthStart(curCal, -1);

        monthPageIndex = monthIndexOf(curCal);
        Calendar[] calendars = new Calendar[3];
        // Page p goes in slot p%3, the next month in (p+1)%3, and the previous month in (p+2)%3,
        // which equals (p-1)%3. For March 2024, p is 1478 and 1478%3 is 2, so slot 2 gets March,
        // slot 0 April and slot 1 February.
        int index = monthPageIndex % 3;
        calendars[(index + 0) % 3] = curCal;
        calendars[(index + 1) % 3] = nextCal;
        calendars[(index + 2) % 3] = preCal;

        // Views are created only on the first call, with this activity as both cell-click and
        // calculate listener. Later calls only change their dates.
        for (int i = 0; i < calendars.length; i++) {
            CalendarView monthView = monthViews[i];
            if (monthView == null) {
                monthView = new CalendarView(this);
                monthView.setOnCellClickListener(this);
                monthView.setOnCalculateListener(this);
            }
            monthView.setSelectDate(calendars[i]);
            monthViews[i] = monthView;
        }
    }

    private void updateWeekPages(CalendarDay date) {
        Calendar curCal = date.getCalendar();
        // Copies the year, month and day into a calendar from createCalendar. It becomes
        // Monday-first unless MyApplication reports Sunday-first, and the neighbouring week
        // boundaries below depend on that setting.
        Calendar start = CalendarHelper.createCalendar(
                curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH)
        );

        if (!MyApplication.getInstance().isSundayFirst()) {
            start.setFirstDayOfWeek(Calendar.MONDAY);
        }

        Calendar nextCal = CalendarHelper.getWeekBoundary(start, 1);
        Calendar preCal = CalendarHelper.getWeekBoundary(start, -1);

        // weekIndexOf counts from 1 and pager positions count from 0. The three slots then follow
        // the same modulo layout as the month pages.
        weekPageIndex = weekIndexOf(start) - 1;
        Calendar[] calendars = new Calendar[3];
        int index = weekPageIndex % 3;
        calendars[(index + 0) % 3] = start;
        calendars[(index + 1) % 3] = nextCal;
        calendars[(index + 2) % 3] = preCal;

        for (int i = 0; i < calendars.length; i++) {
            WeekCalendarView weekView = weekViews[i];
            if (weekView == null) {
                weekView = new WeekCalendarView(this);
                weekView.setOnCellClickListener(this);
            }
            weekView.setSelectDate(calendars[i]);
            weekViews[i] = weekView;
        }
    }

    /**
     * Zero-based: January 1901 gives 0 and December 2100 gives 2399. Years before 1901 give
     * negative values.
     */
    private int monthIndexOf(Calendar cal) {
        return (cal.get(Calendar.YEAR) - 1901) * 12 + cal.get(Calendar.MONTH);
    }

    // Week number counted from 1901-01-01, whose first week is 5 days long
    private int weekIndexOf(Calendar cal) {
        Calendar start = CalendarHelper.createCalendar(1901, Calendar.JANUARY, 1);
        long interval = cal.getTimeInMillis() - start.getTimeInMillis();
        // The day count is 1-based, so 1901-01-01 itself gives 1. Dividing by one day in
        // milliseconds (86,400,000) and rounding absorbs an hour of daylight-saving difference.
        long days = Math.round(interval / 8.64E7) + 1;
        if (days <= 5) {
            return 1;
        }
        // After the five days of week 1 are removed, any partial week rounds up, and one more is
        // added for week 1. Example: 1901-01-10 gives days 10, then 5; 5/7 is 0, plus 1 for the
        // remainder, plus 1, which is week 2. Days 6 to 12 all give week 2, and day 13 gives week
        // 3.
        days = days - 5;
        int mod = (int) (days % 7);
        return (int) (mod > 0 ? days / 7 + 1 : days / 7) + 1;
    }

    /**
     * The listener is detached around setCurrentItem so this programmatic jump is not reported to
     * MonthPageListener. The jump runs without animation.
     */
    final void refreshMonthPager(CalendarDay day) {
        monthViewPager.removeOnPageChangeListener(this.monthPageListener);
        updateMonthPages(day);
        monthViewPager.setCurrentItem(monthPageIndex, false);
        monthViewPager.addOnPageChangeListener(this.monthPageListener);
    }

    /**
     * Same detach, update and reattach order as refreshMonthPager, applied to the week pager and
     * WeekPageListener.
     */
    final void refreshWeekPager(CalendarDay day) {
        weekViewPager.removeOnPageChangeListener(weekPageListener);
        updateWeekPages(day);
        weekViewPager.setCurrentItem(weekPageIndex, false);
        weekViewPager.addOnPageChangeListener(weekPageListener);
    }

    @Override
    public void onCellClick(CalendarView view, Calendar cal, CalendarDay day) {
        if (!selectedDate.equals(day)) {
            if (view instanceof WeekCalendarView) {
                refreshMonthPager(day);
            } else {
                refreshWeekPager(day);
            }
            refreshListPager(day);
            updateHeader(day);
            selectedDate = day;
        }
    }

    @Override
    public void onSundayFirstChanged(boolean isSundayFirst) {
        titleView.invalidate();
        selectedDate = new CalendarDay(today);
        refreshMonthPager(selectedDate);
        refreshWeekPager(selectedDate);
        refreshListPager(selectedDate);
        updateHeader(selectedDate);
        for (CalendarView monthView : monthViews) {
            monthView.reloadMonth();
        }
        for (WeekCalendarView weekView : weekViews) {
            weekView.refreshWeek();
        }
    }

    /**
     * Reads the login state from the default shared preferences. With a user_id it shows the name
     * and loads the avatar. Without one it restores the not-logged-in label, the default avatar
     * and border, and the plain drawer button.
     */
    private void refreshUserInfo() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String id = preferences.getString("user_id", null);
        if (id != null) {
            String account = preferences.getString("username", null);
            String showName = preferences.getString("nick_name", null);
            if (account != null && android.text.TextUtils.isEmpty(showName)) {
                // Usernames longer than 10 characters show their first 7 characters and "***", so
                // "abcdefghijk" becomes "abcdefg***". A non-empty nick_name, as on the profile, is
                // shown instead of the username.
                if (account.length() > 10) {
                    account = account.substring(0, 7) + "***";
                }
            } else {
                account = showName;
            }
            personalNameView.setText(account);

            // The built-in avatar address has its literal userid placeholder replaced by the id. A
            // stored avatar_url preference replaces that result whenever one exists.
            String avatarUrl = "http://files.example/avatar/userid.jpeg";
            avatarUrl = avatarUrl.replace("userid", id);
            avatarUrl = preferences.getString("avatar_url", avatarUrl);
            imageLoader.a(avatarUrl, new AvatarLoadListener(this));
        } else {
            personalNameView.setText(R.string.no_login);
            avatarView.setBorderWidth(defaultBorderWidth);
            avatarView.setImageResource(R.mipmap.icon_avatar_default);
            actionBar.setBackButtonImage(R.drawable.actionbar_icon_drawer);
            actionBar.getBackImageButton().setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawerSlide(View view, float progress) {
        float slideValue = 1 - progress;
        float right = 0.8f + 0.2f * slideValue;         //右侧缩放 0.8 --> 1.0
        float left = 1.0f - 0.3f * slideValue;          //左侧缩放 1.0 --> 0.7

        com.nineoldandroids.view.ViewHelper.setScaleX(leftLayout, left);                   //X轴缩放
        com.nineoldandroids.view.ViewHelper.setScaleY(leftLayout, left);                   //Y轴缩放
        com.nineoldandroids.view.ViewHelper.setAlpha(leftLayout, 1 - slideValue);//透明度 0.0 --> 1.0
        com.nineoldandroids.view.ViewHelper.setTranslationX(leftLayout, leftLayout.getMeasuredWidth() / 2 * slideValue); //平移

        com.nineoldandroids.view.ViewHelper.setTranslationX(mainLayout, leftLayout.getMeasuredWidth() * (1 - slideValue)); //平移
        // With the pivot at the left edge and the vertical middle, the main layout shrinks toward
        // its translated left edge, centred vertically.
        com.nineoldandroids.view.ViewHelper.setPivotX(mainLayout, 0);
        com.nineoldandroids.view.ViewHelper.setPivotY(mainLayout, mainLayout.getMeasuredHeight() / 2);//Y轴中心
        mainLayout.invalidate();
        com.nineoldandroids.view.ViewHelper.setScaleX(mainLayout, right);            //X轴缩放
        com.nineoldandroids.view.ViewHelper.setScaleY(mainLayout, right);            //Y轴缩放
    }


    /**
     * These three drawer callbacks are left empty; only onDrawerSlide drives the animation.
     */
    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Same three-slot layout as the month pages, applied to single days. On the first call, each
     * list gets a header view before setAdapter, so getAdapter returns a HeaderViewListAdapter.
     * Every later cast in this class unwraps that adapter to reach HomeCardAdapter.
     */
    private void updateListPages(CalendarDay date) {
        Calendar curCal = date.getCalendar();
        Calendar nextCal = CalendarHelper.addDays(curCal, 1);
        Calendar preCal = CalendarHelper.addDays(curCal, -1);

        listPageIndex = dayIndexOf(curCal) - 1;
        Calendar[] calendars = new Calendar[3];
        int index = listPageIndex % 3;
        calendars[(index + 0) % 3] = curCal;
        calendars[(index + 1) % 3] = nextCal;
        calendars[(index + 2) % 3] = preCal;

        for (int i = 0; i < calendars.length; i++) {
            Calendar calendar = calendars[i];
            ZPViewPagerListView listView = listViews[i];
            if (listView == null) {
                listView = (ZPViewPagerListView) View.inflate(this, R.layout.main_calendar_list, null);
                listView.addHeaderView(new View(this));
                listView.setOnItemClickListener(new ListItemClickListener(this));
                listView.setAdapter(new HomeCardAdapter(this, calendar));
                listView.setOnScrollObserver(this);
            } else {
                HomeCardAdapter adapter = (HomeCardAdapter) ((HeaderViewListAdapter) listView.getAdapter())
                        .getWrappedAdapter();
                adapter.setDate(calendar);
                adapter.notifyDataSetChanged();
            }
            // The list that holds the selected day becomes currentListView. pageController is
            // still null during the call from onCreate, so setListView is skipped then.
            if (CalendarHelper.isSameDay(calendar, curCal)) {
                this.currentListView = listView;
                if (pageController != null) {
                    pageController.setListView(this.currentListView);
                }
            }
            listViews[i] = listView;
        }
    }

    /**
     * 1-based: 1 January 1901 gives 1 and 2 January gives 2. Rounding to whole days absorbs
     * daylight-saving offsets. It is static because it reads no activity state.
     */
    public static int dayIndexOf(Calendar cal) {
        long start = CalendarHelper.createCalendar(1901, 0, 1).getTimeInMillis();
        long diff = cal.getTimeInMillis() - start;
        return (int) Math.round(diff / 8.64E7) + 1;
    }

    final void refreshListPager(CalendarDay day) {
        listViewPager.removeOnPageChangeListener(listPageListener);
        updateListPages(day);
        listViewPager.setCurrentItem(listPageIndex, false);
        listViewPager.addOnPageChangeListener(listPageListener);
    }

    @Override
    public boolean isReady() {
        return pageController.isIdleCollapsed();
    }

    @Override
    public void onCityRefresh() {
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
            Toast.makeText(this, R.string.event_success, Toast.LENGTH_LONG).show();
        }
        for (ZPViewPagerListView listView : listViews) {
            ((HomeCardAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }


    @Override
    public void onCityChanged(String city) {
        if (refreshing) {
            refreshLayout.onRefreshComplete();
            refreshing = false;
            Toast.makeText(this, city, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWeatherError(String city) {

    }

    @Override
    public void onWeatherReceived(Weather weather) {
        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onListUpdated(List items) {
        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onForecastChanged(List forecasts) {
        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).reloadAndNotify();
    }

    @Override
    public void onWeatherMapChanged(Map maps) {
        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).reloadAndResetNews();
    }

    public CalendarPanelController getPageController() {
        return pageController;
    }

    @Override
    public void onMeasured(CalendarView calendarView) {
        pageController.setScrollLimits(calendarView.getMeasuredHeight2());
    }

    @Override
    public void onCalculate(CalendarView calendarView, int row, int index) {
        int actual = calendarView.getMeasuredHeight2();
        int every = actual / row;
        int item = actual / 6;
        int blank = (every - item) / 2;
        int offset = every * index + blank;
        pageController.setShowThreshold(-offset);
    }

    /**
     * The add-button guide started once from onCreate. AddHighlightListener and
     * HighlightDismissListener receive its events.
     */
    final void showAddHighlight() {
        new HighlightGuide(this).addHighlight(actionBar.getRightImageButton(),
                R.layout.highlight_right_add_layout, new AddHighlightListener(this))
                .setOnDismissListener(new HighlightDismissListener(this))
                .show();
    }

    /**
     * The voice guide on the same right button, posted from onActivityResult when highlight_voice
     * is 1.
     */
    final void showVoiceHighlight() {
        new HighlightGuide(this).addHighlight(actionBar.getRightImageButton(),
                R.layout.highlight_right_voice_layout, new VoiceHighlightListener(this))
                .show();
    }

    /**
     * The drawer guide on the back image button, driven by DrawerHighlightListener.
     */
    final void showDrawerHighlight() {
        new HighlightGuide(this).addHighlight(actionBar.getBackImageButton(),
                R.layout.highlight_left_drawer_layout, new DrawerHighlightListener(this))
                .show();
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            Toast.makeText(this, R.string.exit_alert, Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched first on the request code, then on the result code. Unknown
        // combinations fall through without any effect.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
                // Result codes 1 and 4 redraw only the visible list. Codes 2, 12 and 13 redraw all
                // three lists.
                switch (resultCode) {
                    case 1:
                        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        break;
                    case 2:
                        for (ZPViewPagerListView list : listViews) {
                            ((HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }

                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        // highlight_voice defaults to 0, so the voice guide waits until the value
                        // is 1. After posting the guide, the value is set to 2, which stops it
                        // from showing again.
                        int highlightVoice = preferences.getInt("highlight_voice", 0);
                        if (highlightVoice == 1) {
                            actionBar.post(new VoiceHighlightRunnable(this));
                            SettingsStore.putInt(this, "highlight_voice", 2);
                        }
                        break;
                    case 4:
                        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        break;
                    case 12:
                        for (ZPViewPagerListView list : listViews) {
                            ((HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                        break;
                    case 13:
                        for (ZPViewPagerListView list : listViews) {
                            ((HomeCardAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                        break;
                }
                break;
            case 7:
                if (resultCode == 7) {
                    // The chosen type picks the add screen: 0 note, 1 remind, 2 alarm, 3 backlog,
                    // 4 special day, 5 diary. The opened screen reports back under request code 1.
                    int type = data.getIntExtra("key", -1);
                    Class cls = null;
                    switch (type) {
                        case 0:
                            cls = AddEventNoteActivity.class;
                            break;
                        case 1:
                            cls = AddEventRemindActivity.class;
                            break;
                        case 2:
                            AlarmDao dao = new AlarmDao(this);
                            // An alarm choice opens the add screen when AlarmDao lists no alarms,
                            // and the alarm list otherwise.
                            cls = dao.listAll().size() == 0 ?
                                    AddEventAlarmActivity.class : EventAlarmListActivity.class;
                            break;
                        case 3:
                            cls = AddEventBacklogActivity.class;
                            break;
                        case 4:
                            cls = AddEventSpecialDayActivity.class;
                            break;
                        case 5:
                            cls = AddEventDiaryActivity.class;
                            break;
                    }
                    startActivityForResult(new Intent(this, cls), 1);
                }
                break;
            case 6:
                if (resultCode == 7) {
                    // A day returned under request 6 with result 7 is applied like a cell tap on
                    // both pagers. A day equal to selectedDate changes nothing.
                    CalendarDay day = data.getParcelableExtra("calendate");
                    if (!this.selectedDate.equals(day)) {
                        refreshMonthPager(day);
                        refreshWeekPager(day);
                        refreshListPager(day);
                        updateHeader(day);
                        selectedDate = day;
                    }
                }
                break;
            case 8:
                if (resultCode == 8) {
                    for (ZPViewPagerListView listView : listViews) {
                        ((HomeCardAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                    }
                }
                break;
            case 4:
                switch (resultCode) {
                    case 5:
                    case 6:
                        // Results 5 and 6 start a cloud sync, refresh the login state in
                        // MyApplication and then redraw the drawer's user info from preferences.
                        CloudSync.syncAll(this);
                        MyApplication.getInstance().refreshLoginState();
                        refreshUserInfo();
                        break;
                }
                break;
            case 9:
                if (resultCode == 10) {
                    // Result 10 re-reads the name and avatar from preferences.
                    refreshUserInfo();
                }
                break;
            case 10:
                if (resultCode == 11){
                    for (ZPViewPagerListView listView:listViews){
                        ListAdapter adapter = listView.getAdapter();
                        HomeCardAdapter newsAdapter = (HomeCardAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                        newsAdapter.notifyDataSetChanged();
                        // Each list redraws and jumps back to position 0, which is the empty
                        // header view added in updateListPages.
                        listView.setSelection(0);
                    }
                }
                break;
            case 11:
                if (resultCode == 11){
                    for (ZPViewPagerListView listView:listViews){
                        ListAdapter adapter = listView.getAdapter();
                        HomeCardAdapter newsAdapter = (HomeCardAdapter) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                        newsAdapter.notifyDataSetChanged();
                        listView.setSelection(0);
                    }
                    // Request 11 also closes the drawer after the same list reload.
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
        }
    }

    @Override
    public void onSkinChanged() {
        for (CalendarView monthView : monthViews) {
            monthView.refreshColors();
        }
        for (WeekCalendarView weekView : weekViews) {
            weekView.refreshColors();
        }
        ((HomeCardAdapter) ((HeaderViewListAdapter) currentListView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onModeChanged(boolean isElderMode) {
        // Elder mode shows the drawer badge. Leaving it badges the about entry (6) and redraws the
        // drawer list.
        if (isElderMode) {
            actionBar.showBadge();
        } else {
            drawerItems[6] = new PushWeatherCode(R.mipmap.icon_drawer_left_dalvetia,
                    R.string.about_dalvetia, -1);
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listeners that onCreate registered with MyApplication, so it stops calling
        // back into this activity. release runs first and clearCaches last. SkinManager is
        // unregistered after super.onDestroy.
        MyApplication.getInstance().release();
        MyApplication.getInstance().removeModeListener(this);
        MyApplication app = MyApplication.getInstance();
        app.removeCityListener(this);
        app.removeWeatherListener(this);
        app.removeDataListener(this);
        app.removeForecastListener(this);
        app.removeMapListener(this);
        app.removeSkinListener(this);
        MyApplication.getInstance().clearCaches();
        super.onDestroy();
        SkinManager.getInstance().unregister(this);
    }
}
