package com.dalvetia.calendar.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.dalvetia.calendar.database.HolidayDao;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.model.MonthGrid;
import com.dalvetia.calendar.model.WeekGrid;
import com.dalvetia.calendar.model.data.CityEntry;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.preference.SettingsStore;
import com.dalvetia.calendar.reminder.CardConfigs;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The application: keeps the state the screens, widgets and services share (login, week start,
 * weather, advertisements, jests, news, holidays, per-day schedule counts, skin colour, fonts) and
 * tells the registered listeners when a part of it changes. Listeners are called on the thread
 * that reports the change, which for the network callbacks is the main thread.
 */
public class MyApplication extends Application {

    /** The store build (partner splash, four news channels, fewer cards); this build is not one. */
    private static final boolean TEST_MODE = false;

    private static MyApplication instance;

    private boolean loggedIn;
    private boolean sundayFirst;
    private SundayFirstListener sundayFirstListener;

    private Weather weather;
    // true while WeatherService fetches the weather; the clock widgets show their progress then
    private boolean weatherLoading;

    // advertisements, null when there are none
    private List advertisements;
    // the server asked for the fixed fortune-teller links instead of advertisements
    private boolean hasNewVersion;
    private List jests;
    // news lists by channel id
    private Map newsMap;
    // holiday types by "yyyy-MM-dd", and the dates of the make-up working days (type 2) in order
    private Map holidayMap;
    private List makeUpWorkdays;
    // a newer version exists on the server
    private boolean updateAvailable;

    // counts of the reminders and special days on a day, keyed by the day's midnight with Sunday
    // as first day of week; filled on demand and dropped when the events change
    private List<Reminder2> schedules;
    private long lastRefreshTime;
    private final Map<Calendar, Integer> scheduleCounts = new HashMap<Calendar, Integer>() {
        @Override
        public Integer get(Object key) {
            if (!containsKey(key)) {
                put((Calendar) key, countSchedules((Calendar) key));
            }
            return super.get(key);
        }
    };

    private Integer tintColor;
    private final SparseArray<Bitmap> eventBitmaps = new SparseArray<>();
    private Typeface numberTypeface;
    private Typeface saTypeface;

    private final List<CityListener> cityListeners = new ArrayList<>();
    private final List<WeatherListener> weatherListeners = new ArrayList<>();
    private final List<ListUpdateListener> dataListeners = new ArrayList<>();
    private final List<ForecastListener> forecastListeners = new ArrayList<>();
    private final List<WeatherMapListener> mapListeners = new ArrayList<>();
    private final List<SkinChangeListener> skinListeners = new ArrayList<>();
    private final List<ModeListener> modeListeners = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SkinManager.getInstance().init(this);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sundayFirst = prefs.getBoolean("sunday_first", true);
        WeekGrid.resetWeekOrder();
        refreshLoginState();
        // ids under which the daily lunar, weather and festival alarms keep their request codes
        for (String key : new String[]{"lunar_alarm_id", "weather_alarm_id", "festival_alarm_id"}) {
            if (!prefs.contains(key)) {
                SettingsStore.putString(this, key, UUID.randomUUID().toString());
            }
        }
        if (!prefs.contains("cards")) {
            CardConfigs.saveDefaultCards(this);
        }
        CardConfigs.updateCardsForStore(this);
        lastRefreshTime = System.currentTimeMillis();
        // every change of a reminder or special day is followed by this broadcast
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshSchedules();
            }
        }, new IntentFilter("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE"));
    }

    public boolean isTestMode() {
        return TEST_MODE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void refreshLoginState() {
        loggedIn = PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", null) != null;
    }

    public boolean isSundayFirst() {
        return sundayFirst;
    }

    public void setSundayFirst(boolean sundayFirst) {
        this.sundayFirst = sundayFirst;
        WeekGrid.resetWeekOrder();
        MonthGrid.reset();
        if (sundayFirstListener != null) {
            sundayFirstListener.onSundayFirstChanged(sundayFirst);
        }
    }

    public void setSundayFirstListener(SundayFirstListener listener) {
        sundayFirstListener = listener;
    }

    /** Lets go of the main screen's week-start listener. */
    public void release() {
        sundayFirstListener = null;
    }

    // weather

    public Weather getWeatherInfo() {
        return weather;
    }

    public void updateWeather(String json) {
        weather = new Weather(json);
    }

    public void setWeatherLoading(boolean weatherLoading) {
        this.weatherLoading = weatherLoading;
    }

    public boolean isWeatherLoading() {
        return weatherLoading;
    }

    public void addWeatherListener(WeatherListener listener) {
        weatherListeners.add(listener);
    }

    public void removeWeatherListener(WeatherListener listener) {
        weatherListeners.remove(listener);
    }

    /** Also tells the widgets and the weather notification, through WEATHER_RECEIVE. */
    public void notifyWeatherReceived() {
        for (WeatherListener listener : new ArrayList<>(weatherListeners)) {
            listener.onWeatherReceived(weather);
        }
        sendBroadcast(new Intent("com.dalvetia.calendar.action.WEATHER_RECEIVE"));
    }

    public void notifyWeatherError(String message) {
        for (WeatherListener listener : new ArrayList<>(weatherListeners)) {
            listener.onWeatherError(message);
        }
    }

    public void notifyWeatherErrorById(int resId) {
        notifyWeatherError(getString(resId));
    }

    // cloud sync

    public void addCityListener(CityListener listener) {
        cityListeners.add(listener);
    }

    public void removeCityListener(CityListener listener) {
        cityListeners.remove(listener);
    }

    /** The sync finished: the events may have changed. */
    public void notifyCityRefresh() {
        refreshSchedules();
        for (CityListener listener : new ArrayList<>(cityListeners)) {
            listener.onCityRefresh();
        }
    }

    /** The sync failed with this message. */
    public void notifyCityChanged(String message) {
        for (CityListener listener : new ArrayList<>(cityListeners)) {
            listener.onCityChanged(message);
        }
    }

    public void notifyCityChangedById(int resId) {
        notifyCityChanged(getString(resId));
    }

    // advertisements

    public void setAdvertisements(List advertisements) {
        this.advertisements = advertisements;
    }

    public List getAdvertisements() {
        return advertisements;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void addDataListener(ListUpdateListener listener) {
        dataListeners.add(listener);
    }

    public void removeDataListener(ListUpdateListener listener) {
        dataListeners.remove(listener);
    }

    public void notifyDataChanged() {
        for (ListUpdateListener listener : new ArrayList<>(dataListeners)) {
            listener.onListUpdated(advertisements);
        }
    }

    // jests

    public void setJests(List jests) {
        this.jests = jests;
    }

    public List getJests() {
        return jests;
    }

    public void addForecastListener(ForecastListener listener) {
        forecastListeners.add(listener);
    }

    public void removeForecastListener(ForecastListener listener) {
        forecastListeners.remove(listener);
    }

    public void notifyForecastChanged() {
        for (ForecastListener listener : new ArrayList<>(forecastListeners)) {
            listener.onForecastChanged(jests);
        }
    }

    // news

    public void setNewsMap(Map news) {
        newsMap = news;
    }

    public Map getNewsMap() {
        return newsMap;
    }

    /** Puts one channel's news list in the map. */
    public void putNews(String channelId, List news) {
        if (newsMap == null) {
            newsMap = new HashMap();
        }
        newsMap.put(channelId, news);
    }

    public void addMapListener(WeatherMapListener listener) {
        mapListeners.add(listener);
    }

    public void removeMapListener(WeatherMapListener listener) {
        mapListeners.remove(listener);
    }

    public void notifyMapChanged() {
        for (WeatherMapListener listener : new ArrayList<>(mapListeners)) {
            listener.onWeatherMapChanged(newsMap);
        }
    }

    // holidays

    /** Holiday types (1 day off, 2 make-up working day) by "yyyy-MM-dd", from the holiday table. */
    public Map getHolidayMap() {
        if (holidayMap == null) {
            Map map = new HashMap();
            for (Object o : new HolidayDao(this).getAll()) {
                map.put(((CityEntry) o).getDate(), ((CityEntry) o).getType());
            }
            holidayMap = map;
        }
        return holidayMap;
    }

    /** The "yyyy-MM-dd" dates of the make-up working days, in the table's order. */
    public List getMakeUpWorkdays() {
        if (makeUpWorkdays == null) {
            List names = new ArrayList();
            for (Object o : new HolidayDao(this).getSpecialDays()) {
                names.add(((CityEntry) o).getDate());
            }
            makeUpWorkdays = names;
        }
        return makeUpWorkdays;
    }

    // schedule counts

    public Map getScheduleCounts() {
        return scheduleCounts;
    }

    /** When the schedule counts were last (re)started; a day that read them earlier reads again. */
    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    private int countSchedules(Calendar day) {
        if (schedules == null) {
            schedules = new ArrayList<>();
            schedules.addAll(new RemindDao(this).listAll());
            schedules.addAll(new SpecialDayDao(this).listAll());
        }
        long start = day.getTimeInMillis();
        int count = 0;
        for (Reminder2 schedule : schedules) {
            if (schedule.isRemindingBetween(start, start + DateUtils.DAY_IN_MILLIS)) {
                count++;
            }
        }
        return count;
    }

    private void refreshSchedules() {
        schedules = null;
        scheduleCounts.clear();
        lastRefreshTime = Math.max(System.currentTimeMillis(), lastRefreshTime + 1);
    }

    // update available

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void addModeListener(ModeListener listener) {
        modeListeners.add(listener);
    }

    public void removeModeListener(ModeListener listener) {
        modeListeners.remove(listener);
    }

    public void notifyModeChanged(boolean showBadge) {
        for (ModeListener listener : new ArrayList<>(modeListeners)) {
            listener.onModeChanged(showBadge);
        }
    }

    // skin

    public void addSkinListener(SkinChangeListener listener) {
        skinListeners.add(listener);
    }

    public void removeSkinListener(SkinChangeListener listener) {
        skinListeners.remove(listener);
    }

    /** A skin was applied: the colours taken from it are read again. */
    public void refreshSkin() {
        tintColor = null;
        eventBitmaps.clear();
        for (SkinChangeListener listener : new ArrayList<>(skinListeners)) {
            listener.onSkinChanged();
        }
    }

    /** The skin's colour "tint" (weekends, holidays, the skin icon). */
    public int getTintColor() {
        if (tintColor == null) {
            tintColor = SkinManager.getInstance().getResourceManager().getColor("tint");
        }
        return tintColor;
    }

    /** The mark of a day with count events (one dot per event, at most three), null for none. */
    public Bitmap getBitmap(int count) {
        if (count <= 0) {
            return null;
        }
        int dots = Math.min(count, 3);
        Bitmap bitmap = eventBitmaps.get(dots);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getTintColor());
            for (int i = 0; i < dots; i++) {
                new Canvas(bitmap).drawCircle(24 + (2 * i - dots + 1) * 6, 24, 5, paint);
            }
            eventBitmaps.put(dots, bitmap);
        }
        return bitmap;
    }

    // fonts, from assets/fonts

    public Typeface getLunarNumberTypeface() {
        if (numberTypeface == null) {
            numberTypeface = Typeface.createFromAsset(getAssets(), "fonts/number.ttf");
        }
        return numberTypeface;
    }

    public Typeface getWidgetNumberTypeface() {
        return getLunarNumberTypeface();
    }

    /** The face of the titles of the suitable and avoided activities. */
    public Typeface getLunarSaTypeface() {
        if (saTypeface == null) {
            saTypeface = Typeface.createFromAsset(getAssets(), "fonts/lunar_sa.ttf");
        }
        return saTypeface;
    }

    /** Drops what is loaded again on demand: holidays, schedule counts, event marks. */
    public void clearCaches() {
        holidayMap = null;
        makeUpWorkdays = null;
        eventBitmaps.clear();
        refreshSchedules();
    }
}
