/*
 * Shows the air-quality details of the weather held by MyApplication: city, AQI value in a wave
 * gauge, six pollutant readings in a grid, and health text chosen by the AQI. updateAqiView reads
 * that shared Weather and redraws everything; it runs once in onCreate and again on every weather
 * update from the listener registered there. A pull-to-refresh sets refreshing and asks
 * AirQualityLoader to load by location, and the listener callbacks clear the flag and end the pull
 * animation. The listener is removed in onDestroy.
 */
package com.dalvetia.calendar.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.d.a.b.f_2;
import com.d.a.b.g_2;
import com.d.a.b.h;
import com.d.a.b.j;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dalvetia.calendar.adapter4.AqiContaminantAdapter;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.application.WeatherListener;
import com.dalvetia.calendar.sync.AirQualityLoader;
import com.dalvetia.calendar.model.tool.AirQualityItem;
import com.dalvetia.calendar.model.data.AirQuality;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.util.WeatherUtils;
import com.dalvetia.calendar.keyboard.StatusBarUtil;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

import zwp.library.app.ZPActionBar;
import library.widget.WaveLoadingView;

public class WeatherAqiDetailActivity extends me.imid.swipebacklayout.lib.app.SwipeBackActivity
        implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, WeatherListener
{

    View parentView;
    private ZPActionBar actionBar;
    private PullToRefreshScrollView refreshScroll;
    private g_2 imageLoader;
    private TextView timeText;
    private WaveLoadingView waveView;
    private GridView contaminantsGrid;
    private TextView healthRelationText;
    private TextView healthAdviceText;

    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(getWindow());
        setContentView(R.layout.activity_weather_aqi_detail);

        parentView = findViewById(R.id.weather_aqi_detail_parent);

        actionBar = (ZPActionBar) findViewById(R.id.weather_aqi_detail_actionbar);
        // From API 19 the status-bar height is added to the action bar's top padding so its
        // content sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19)
        {
            int paddingTop = actionBar.getPaddingTop() + actionBar.getStatusBarHeight();
            actionBar.setPadding(
                    actionBar.getPaddingLeft(), paddingTop,
                    actionBar.getPaddingRight(), actionBar.getBottom());
        }
        actionBar.setTitle(R.string.aqi);
        actionBar.setListener(this);

        refreshScroll =
                (PullToRefreshScrollView) findViewById(R.id.weather_aqi_detail_pull_refresh_scroll);
        refreshScroll.setOnRefreshListener(this);

        imageLoader = g_2.a();
        if (!imageLoader.b())
        {
            d_2 options = new f_2()
                    .b(true)
                    .a(true)
                    .a();
            h config = new j(this)
                    .a(options)
                    .a();
            imageLoader.a(config);
        }

        timeText = (TextView) findViewById(R.id.weather_aqi_detail_time);
        waveView = (WaveLoadingView) findViewById(R.id.weather_aqi_detail_wave);
        // The gauge starts empty and is filled by updateAqiView.
        waveView.setWaterLevelRatio(0);
        contaminantsGrid =
                (GridView) findViewById(R.id.weather_aqi_detail_contaminants_grid);
        healthRelationText =
                (TextView) findViewById(R.id.weather_aqi_detail_contaminants_health_relationship);
        healthAdviceText =
                (TextView) findViewById(R.id.weather_aqi_detail_contaminants_health_advice);
        updateAqiView();

        MyApplication.getInstance().addWeatherListener(this);
    }

    private synchronized void updateAqiView()
    {
        // Returns without drawing while no weather is held yet; the first later update fills the
        // screen.
        Weather weather = MyApplication.getInstance().getWeatherInfo();
        if (weather == null)
        {
            return;
        }
        weather.refreshDayState();

        String cityName = weather.getName();
        String code = WeatherUtils.getWeatherCode(weather.getWeatherType());
        String key = weather.getDayOrNight();

        AirQuality aq = weather.getEnvironment();

        // Keeps characters 5 through 15 of the time string and appends 发布; the string needs at
        // least 16 characters or substring throws.
        String refreshTime =
                aq.getTime().substring(5, 16) + " 发布";
        int aqiValue = aq.getAqi();
        // Gauge progress is the AQI divided by 4 in integer math and capped at 100: AQI 180 gives
        // 45, AQI 7 gives 1, AQI 500 gives 125, capped to 100.
        int progress = aqiValue / 4;
        if (progress > 100)
        {
            progress = 100;
        }
        // Grid order is fixed: PM2.5, PM10, O3, SO2, NO2, CO, each with its value, symbol and
        // name.
        List<AirQualityItem> contaminants = new ArrayList<>();
        contaminants.add(new AirQualityItem(String.valueOf(aq.getPm25()),
                "PM2.5", "细颗粒物"));
        contaminants.add(new AirQualityItem(
                String.valueOf(aq.getPm10()), "PM10", "可吸入颗粒物"));
        contaminants
                .add(new AirQualityItem(String.valueOf(aq.getO3()), "O3", "臭氧"));
        contaminants.add(new AirQualityItem(String.valueOf(aq.getSo2()),
                "SO2", "二氧化硫"));
        contaminants.add(new AirQualityItem(String.valueOf(aq.getNo2()),
                "NO2", "二氧化氮"));
        contaminants.add(
                new AirQualityItem(String.valueOf(aq.getCo()), "CO", "一氧化碳"));

        String weatherImageUrl = WeatherUtils.getWeatherImageUrl(code, key);

        // The weather image is loaded asynchronously; WeatherAqiImageListener receives the result.
        imageLoader.a(weatherImageUrl, new WeatherAqiImageListener(this));

        timeText.setText(refreshTime);
        waveView.setTopTitle(cityName);
        this.waveView.setCenterTitle(String.valueOf(aqiValue));
        this.waveView.setBottomTitle(aq.getQuality());
        this.waveView.setProgressValue(progress);
        // WeatherUtils maps the AQI to a color resource id, which is resolved here.
        this.waveView.setWaveColor(getResources().getColor(WeatherUtils.getAqiColor(aqiValue)));
        contaminantsGrid
                .setAdapter(new AqiContaminantAdapter(this, contaminants));
        healthRelationText
                .setText(WeatherUtils.getAqiHealthEffect(aqiValue));
        healthAdviceText
                .setText(WeatherUtils.getAqiOutdoorAdvice(aqiValue));
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Either back control of the action bar closes the screen.
        if (id == R.id.actionbar_backbutton
                || id == R.id.actionbar_backimagebutton)
        {
            this.onBackPressed();
        }
    }

    /**
     * Only a user-started refresh clears the flag and calls refreshScroll.onRefreshComplete(). Every
     * received update redraws.
     */
    @Override
    public void onWeatherReceived(Weather weather)
    {
        if (refreshing)
        {
            refreshing = false;
            refreshScroll.onRefreshComplete();
        }
        updateAqiView();
    }

    @Override
    public void onWeatherError(String info)
    {
        // Errors are shown only for a user-started refresh; background failures are silent and the
        // current data stays on screen.
        if (refreshing)
        {
            refreshing = false;
            refreshScroll.onRefreshComplete();
            Toast.makeText(this, info, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView)
    {
        // Set before the load starts so the callbacks can tell this update answers a pull.
        refreshing = true;
        AirQualityLoader.loadAirQualityByLocation(this);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered so the application stops calling back into a destroyed activity.
        MyApplication.getInstance().removeWeatherListener(this);
        super.onDestroy();
    }
}
