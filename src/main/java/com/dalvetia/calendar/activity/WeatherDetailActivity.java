/*
 * Shows the application's current weather in a swipe-back screen: a header, today's figures, a day
 * and night forecast grid with a temperature chart, life-index tiles, an air-quality button and an
 * animated alarm button. updateWeatherViews reads the Weather held by MyApplication and fills the
 * views. It runs once in onCreate and again whenever this activity, registered as a
 * WeatherListener, receives weather. A pull to refresh sets refreshing and asks AirQualityLoader
 * for a load; the next weather callback or error ends the refresh indicator. Scrolling tints the
 * action bar, and onDestroy undoes the listener registration.
 */
package com.dalvetia.calendar.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.h;
import com.d.a.b.j;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalvetia.calendar.adapter4.WeatherDetailAdapter;
import com.dalvetia.calendar.adapter4.WeatherIndexAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.application.WeatherListener;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.model.tool.WeatherDetailItem;
import com.dalvetia.calendar.model.tool.WeatherIndexEntry;
import com.dalvetia.calendar.model.data.AirQuality;
import com.dalvetia.calendar.model.data.Forecast;
import com.dalvetia.calendar.model.data.LifeIndex;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.model.data.Alarm;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.DateFormatter;
import com.dalvetia.calendar.util.WeatherUtils;
import com.dalvetia.calendar.keyboard.StatusBarUtil;
import com.dalvetia.calendar.widget.ZPWeatherTempView;
import com.dalvetia.calendar.widget.dialog.WeatherIndexDialog;
import com.dalvetia.calendar.widget.sheet.ShareSheet;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import zwp.library.app.ZPActionBar;

@SuppressWarnings("deprecation")
public class WeatherDetailActivity extends SwipeBackActivity implements View.OnClickListener, ViewTreeObserver.OnScrollChangedListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, WeatherListener {

    private ZPActionBar actionBar;
    private TextView titleView;
    private TextView timeView;
    private TextView tempView;
    private TextView weatherView;
    private ImageView iconView;
    private TextView tempAreaView;
    private TextView humidityView;
    private TextView windView;
    private Button aqiButton;
    /**
     * Package-visible, unlike the other views; its tag holds the current Alarm that onClick reads
     * back.
     */
    Button alarmButton;
    private TextView sunView;
    private GridView dayGrid;
    private GridView indexGrid;
    @SuppressWarnings("FieldCanBeLocal")
    private GridView nightGrid;
    private ZPWeatherTempView tempGrid;

    /**
     * True only between a user pull-to-refresh and the next weather callback, so the indicator is
     * closed and errors are toasted only for refreshes the user started.
     */
    private boolean refreshing = false;
    private PullToRefreshScrollView refreshLayout;
    private ScrollView scrollView;
    /**
     * Converts scroll offsets from pixels to dp in onScrollChanged.
     */
    private float screenDensity;

    /**
     * shareTitle and shareText are built at the end of updateWeatherViews and stay null until
     * weather with forecasts has been shown once.
     */
    private String shareTitle;
    private String shareText;
    /**
     * Anchor view for the share sheet opened from the action bar.
     */
    View rootView;

    /**
     * Shared g_2 instance; updateWeatherViews hands it the background URL together with a
     * WeatherDetailImageListener.
     */
    private g_2 imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.apply(getWindow());

        setContentView(R.layout.activity_weather_detail);
        rootView = findViewById(R.id.weather_detail_parent);

        actionBar = (ZPActionBar) findViewById(R.id.weather_detail_actionbar);
        // From API 19 the action bar's top padding grows by the status bar height so its content
        // clears the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            actionBar.setPadding(actionBar.getPaddingLeft(), actionBar.getPaddingTop() + actionBar.getStatusBarHeight(), actionBar.getPaddingRight(), actionBar.getBottom());
        }
        actionBar.setCustomView(R.layout.actionbar_location);
        actionBar.setRightButtonImage(R.drawable.actionbar_icon_share);
        titleView = (TextView) actionBar.findViewById(R.id.actionbar_location_title);
        // Back, location title and share clicks from the action bar all arrive in onClick.
        actionBar.setListener(this);

        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.weather_detail_pull_refresh_scroll);
        refreshLayout.setOnRefreshListener(this);
        // Scroll events come from the inner ScrollView rather than the pull-to-refresh wrapper, so
        // the listener goes on its view tree.
        scrollView = refreshLayout.getRefreshableView();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);

        screenDensity = getResources().getDisplayMetrics().density;

        imageLoader = g_2.a();
        // The loader is configured only when b() returns false, with an h built by j from a d_2
        // built by f_2; later activities reuse that setup.
        if (!imageLoader.b()) {
            d_2 opts = new f_2().b(true).a(true).a();
            h config = new j(this).a(opts).a();
            imageLoader.a(config);
        }

        timeView = (TextView) findViewById(R.id.weather_detail_time);
        tempView = (TextView) findViewById(R.id.weather_detail_temp);
        weatherView = (TextView) findViewById(R.id.weather_detail_weat);
        iconView = (ImageView) findViewById(R.id.weather_detail_icon);
        tempAreaView = (TextView) findViewById(R.id.weather_detail_temp_area);
        humidityView = (TextView) findViewById(R.id.weather_detail_humidity);
        windView = (TextView) findViewById(R.id.weather_detail_wind);

        aqiButton = (Button) findViewById(R.id.weather_detail_aqi);
        alarmButton = (Button) findViewById(R.id.weather_detail_alarm);
        sunView = (TextView) findViewById(R.id.weather_detail_sun);
        dayGrid = (GridView) findViewById(R.id.weather_detail_day_grid);
        tempGrid = (ZPWeatherTempView) findViewById(R.id.weather_detail_temp_grid);
        nightGrid = (GridView) findViewById(R.id.weather_detail_night_grid);
        indexGrid = (GridView) findViewById(R.id.weather_detail_index_grid);

        // Every view must be looked up before this call, because it writes to all of them.
        updateWeatherViews();

        // The AQI button's listener is set inside updateWeatherViews instead, since it depends on
        // the air-quality data.
        alarmButton.setOnClickListener(this);

        // Registered after the first fill; onDestroy removes it.
        MyApplication.getInstance().addWeatherListener(WeatherDetailActivity.this);
    }

    /**
     * Rebuilds the weather views from MyApplication's current Weather. Being synchronized, a call
     * from onCreate and one from a weather callback cannot interleave their writes.
     */
    private synchronized void updateWeatherViews() {
        MyApplication app = MyApplication.getInstance();
        Weather weather = app.getWeatherInfo();

        // With no weather or no forecasts nothing changes, so the views keep what they last
        // showed, or their layout defaults on the first run.
        if (weather == null || weather.getForecasts().size() == 0) return;

        // Runs before getDayOrNight is read below.
        weather.refreshDayState();

        String title = weather.getCity();

        String timeText = "";
        int hoursAgo = weather.getHoursSinceUpdate();
        // A count of 0 or less leaves the time text empty.
        if (hoursAgo > 0) {
            timeText += hoursAgo + "";
        }
        String tempText = weather.getTemperature() + "";
        String weatherText = weather.getWeatherType();
        String weatherCode = WeatherUtils.getWeatherCode(weatherText);
        String dayOrNight = weather.getDayOrNight();
        int iconRes = WeatherUtils.getWeatherIconId(this, weatherCode, dayOrNight);
        Forecast todayForecast = (Forecast) weather.getForecasts().get(0);
        // Each high or low string is split on spaces and the second token is taken, so a string
        // without a space throws ArrayIndexOutOfBoundsException.
        String tempAreaText = todayForecast.getHigh().split(" ")[1].replace("", "");
        tempAreaText += "";
        tempAreaText += todayForecast.getLow().split(" ")[1].replace("", "");
        tempAreaText += "";
        String humidityText = "" + weather.getHumidity();
        String windText = weather.getWindDirection() + weather.getWindPower();
        String sunText = weather.getSunText();

        WeatherDetailItem[] dayItems;
        int[] highTemps;
        WeatherDetailItem[] nightItems;
        int[] lowTemps;

        List<WeatherIndexEntry> indexEntries = new ArrayList<>();

        int maxCount = 5;
        // At most five forecast days are shown: 7 forecasts give count 5, 3 forecasts give 3.
        int count = weather.getForecasts().size() > maxCount ? maxCount : weather.getForecasts().size();
        Forecast yesterday = weather.getYesterday();
        // With yesterday's forecast present, each array gets one extra leading slot, so count 5
        // yields 6 columns.
        if (yesterday != null) {
            // 有昨天，需要加上昨天的数据
            dayItems = new WeatherDetailItem[count + 1];
            highTemps = new int[count + 1];
            nightItems = new WeatherDetailItem[count + 1];
            lowTemps = new int[count + 1];
            // Yesterday's weekday and date are derived from weather.getNow() minus one day.
            Calendar yesterdayCalendar = CalendarHelper.addDays(weather.getNow(), -1);
            String yesterdayWeek = "" + DateFormatter.weekdayToChinese(yesterdayCalendar.get(Calendar.DAY_OF_WEEK));
            String yesterdayDayType = yesterday.getDayType();
            String yesterdayDayCode = WeatherUtils.getWeatherCode(yesterdayDayType);
            int yesterdayDayIcon = WeatherUtils.getWeatherIconId(this, yesterdayDayCode, "");
            String yesterdayHigh = yesterday.getHigh().split(" ")[1].replace("", "");
            String yesterdayDate = CalendarHelper.formatDate(yesterdayCalendar, "");
            String yesterdayNightType = yesterday.getNightType();
            String yesterdayNightCode = WeatherUtils.getWeatherCode(yesterdayNightType);
            int yesterdayNightIcon = WeatherUtils.getWeatherIconId(this, yesterdayNightCode, "");
            String yesterdayLow = yesterday.getLow().split(" ")[1].replace("", "");
            dayItems[0] = new WeatherDetailItem(yesterdayWeek, yesterdayDayIcon, yesterdayDayType);
            // Integer.valueOf throws NumberFormatException if the extracted token is not a plain
            // integer.
            highTemps[0] = Integer.valueOf(yesterdayHigh);
            nightItems[0] = new WeatherDetailItem(yesterdayDate, yesterdayNightIcon, yesterdayNightType);
            lowTemps[0] = Integer.valueOf(yesterdayLow);
        } else {
            // 没有昨天，不加
            dayItems = new WeatherDetailItem[count];
            highTemps = new int[count];
            nightItems = new WeatherDetailItem[count];
            lowTemps = new int[count];
            // 设置temp grid标识为没有昨天
            tempGrid.setHasYesterday(false);
        }
        // offset is 1 with yesterday and 0 without; with count 5 and yesterday, length is 6 and
        // forecast i lands at index i + 1.
        int offset = dayItems.length - count;
        for (int i = 0; i < count; i++) {
            Forecast forecast = (Forecast) weather.getForecasts().get(i);
            // Forecast i is dated i days after now, so forecast 0 is today.
            Calendar calendar = CalendarHelper.addDays(weather.getNow(), i);
            String week = "" + DateFormatter.weekdayToChinese(calendar.get(Calendar.DAY_OF_WEEK));
            String dayType = forecast.getDayType();
            String dayCode = WeatherUtils.getWeatherCode(dayType);
            int dayIcon = WeatherUtils.getWeatherIconId(this, dayCode, "");
            String high = forecast.getHigh().split(" ")[1].replace("", "");
            String date = CalendarHelper.formatDate(calendar, "");
            String nightType = forecast.getNightType();
            String nightCode = WeatherUtils.getWeatherCode(nightType);
            int nightIcon = WeatherUtils.getWeatherIconId(this, nightCode, "");
            String low = forecast.getLow().split(" ")[1].replace("", "");
            dayItems[i + offset] = new WeatherDetailItem(week, dayIcon, dayType);
            highTemps[i + offset] = Integer.valueOf(high);
            nightItems[i + offset] = new WeatherDetailItem(date, nightIcon, nightType);
            lowTemps[i + offset] = Integer.valueOf(low);
        }
        for (LifeIndex index : (List<LifeIndex>) weather.getLifeIndexes()) {
            String name = index.getName();
            int icon = WeatherUtils.getLifeIndexIcon(name);
            // Indexes for which getLifeIndexIcon returns 0 or less are left out of the grid.
            if (icon > 0) {
                String value = index.getValue();
                String details = index.getDetail();
                indexEntries.add(new WeatherIndexEntry(icon, name, value, details));
            }
        }

        String bgUrl = WeatherUtils.getWeatherImageUrl(weatherCode, dayOrNight);
        // The image result for this weather code and day or night state goes to
        // WeatherDetailImageListener.
        imageLoader.a(bgUrl, new WeatherDetailImageListener(this));

        titleView.setText(title);
        timeView.setText(timeText);
        tempView.setText(tempText);
        weatherView.setText(weatherText);
        iconView.setImageResource(iconRes);
        tempAreaView.setText(tempAreaText);
        humidityView.setText(humidityText);
        windView.setText(windText);
        sunView.setText(sunText);
        // Column counts follow the array length so each day fills one column; highTemps and
        // lowTemps share that length and order for the chart.
        dayGrid.setNumColumns(dayItems.length);
        dayGrid.setAdapter(new WeatherDetailAdapter(this, dayItems, R.layout.item_weather_detail_day_grid));
        tempGrid.setTemperatures(highTemps, lowTemps);
        nightGrid.setNumColumns(nightItems.length);
        nightGrid.setAdapter(new WeatherDetailAdapter(this, nightItems, R.layout.item_weather_detail_night_grid));
        indexGrid.setAdapter(new WeatherIndexAdapter(this, indexEntries));
        indexGrid.setOnItemClickListener(this);

        AirQuality airQuality = weather.getEnvironment();
        if (airQuality != null) {
            int aqiIcon = WeatherUtils.getAqiIcon(airQuality.getAqi());
            Drawable drawableLeft = getResources().getDrawable(aqiIcon);
            // setCompoundDrawables draws only within explicit bounds, here each drawable's minimum
            // size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            Drawable drawableRight = getResources().getDrawable(R.mipmap.icon_weather_aqi_right);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            String text = airQuality.getQuality() + " " + airQuality.getAqi();
            aqiButton.setCompoundDrawables(drawableLeft, null, drawableRight, null);
            aqiButton.setText(text);
            // The button opens the AQI detail only when the record has a non-empty time; otherwise
            // its listener is cleared.
            if (TextUtils.isEmpty(airQuality.getTime())) {
                aqiButton.setOnClickListener(null);
            } else {
                aqiButton.setOnClickListener(WeatherDetailActivity.this);
            }
        } else {
            // Without air-quality data only the click is removed; the button's earlier text and
            // drawables stay.
            aqiButton.setOnClickListener(null);
        }

        Alarm alarm = weather.getAlarm();
        if (alarm != null) {
            alarmButton.setVisibility(View.VISIBLE);
            alarmButton.setText(alarm.getAlarmType() + alarm.getAlarmDegree() + "");
            // Stored as the tag so onClick can show this alarm's text and details.
            alarmButton.setTag(alarm);
            Integer startColor = getResources().getColor(R.color.weather_detail_text_bg);
            Integer endColor;
            String degree = alarm.getAlarmDegree();
            int degreeHash = degree.hashCode();
            // Each branch checks the hash first and then equals; a degree matching none of the
            // three branches gets red.
            if (degreeHash == 1087797 && degree.equals("")) {
                endColor = getResources().getColor(R.color.weather_alarm_blue);
            } else if (degreeHash == 1293358 && degree.equals("")) {
                endColor = getResources().getColor(R.color.weather_alarm_yellow);
            } else if (degreeHash == 877369 && degree.equals("")) {
                endColor = getResources().getColor(R.color.weather_alarm_orange);
            } else {
                endColor = getResources().getColor(R.color.weather_alarm_red);
            }
            // The colour runs from the text background colour to the alarm colour for 1.5 s per
            // pass. Five reversing repeats make 6 passes, about 9 s, ending back on startColor.
            // Every frame goes to WeatherBackgroundAnimListener, and each update with an alarm
            // starts a new animator.
            ValueAnimator colorAnima = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
            colorAnima.addUpdateListener(new WeatherBackgroundAnimListener(this));
            colorAnima.setDuration(1500);
            colorAnima.setRepeatCount(5);
            colorAnima.setRepeatMode(ValueAnimator.REVERSE);
            colorAnima.setInterpolator(new AccelerateDecelerateInterpolator());
            colorAnima.start();
        } else {
            alarmButton.setVisibility(View.GONE);
        }

        // The share strings are rebuilt from this update's title, weather, temperature, wind and
        // humidity.
        shareTitle = title + "";
        shareText = title + "" + weatherText + "" + tempText.replace("", "") + ""
                + windText + "" + humidityText;
    }

    /**
     * The back ids and the right-button ids come in pairs, one text and one image button each;
     * both members of a pair act the same.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_backbutton:
            case R.id.actionbar_backimagebutton:
                onBackPressed();
                break;
            case R.id.actionbar_customview:
                startActivity(new Intent(this, LocationSearchActivity.class));
                break;
            case R.id.actionbar_rightbutton:
            case R.id.actionbar_rightimagebutton:
                new ShareSheet(this, shareTitle, shareText).showSheet(rootView);
                break;
            case R.id.weather_detail_aqi:
                startActivity(new Intent(this, WeatherAqiDetailActivity.class));
                break;
            case R.id.weather_detail_alarm:
                // The tag is set in updateWeatherViews, and the button is visible only when an
                // alarm exists.
                Alarm alarm = (Alarm) v.getTag();
                WeatherIndexDialog indexDialog = new WeatherIndexDialog(this, alarm.getAlarmText(), alarm.getAlarmDetails());
                indexDialog.show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items come from WeatherIndexAdapter, so each is a WeatherIndexEntry.
        WeatherIndexEntry item = (WeatherIndexEntry) parent.getItemAtPosition(position);
        WeatherIndexDialog indexDialog = new WeatherIndexDialog(this, item.getName(), item.getDetail());
        indexDialog.show();
    }

    @Override
    public void onWeatherReceived(Weather result) {
        if (refreshing) {
            refreshing = false;
            refreshLayout.onRefreshComplete();
        }
        updateWeatherViews();
    }

    @Override
    public void onWeatherError(String errInfo) {
        // Errors are toasted only for a user-started refresh; other failures are silent and leave
        // the views unchanged.
        if (refreshing) {
            refreshing = false;
            refreshLayout.onRefreshComplete();
            Toast.makeText(this, errInfo, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The flag is set before the load so that the callback answering it finds refreshing true.
        refreshing = true;
        AirQualityLoader.loadAirQualityByLocation(this);
    }

    @Override
    public void onScrollChanged() {
        // Example: at density 2, a 300 px scroll gives realY 150, so 195 / 3 makes alpha 65 and
        // color 255 - 195 = 60. At 0 the bar is white at alpha 32. Both limits, alpha 85 and color
        // 0, are reached near 196 dp.
        int scrollY = scrollView.getScrollY();
        float realY = scrollY / screenDensity;
        int alpha = (int) (realY * 1.3);
        alpha /= 3;
        alpha = alpha < 32 ? 32 : alpha;
        alpha = alpha > 85 ? 85 : alpha;
        int color = 255 - (int) (realY * 1.3);
        color = color < 0 ? 0 : color;
        int argb = Color.argb(alpha, color, color, color);
        actionBar.setBackgroundColor(argb);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so MyApplication stops calling back into this
        // destroyed activity.
        MyApplication.getInstance().removeWeatherListener(WeatherDetailActivity.this);
        super.onDestroy();
    }

}
