/*
 * Builds the two persistent RemoteViews notifications. The weather one comes from the
 * application's cached Weather and today's CalendarDay. The lunar one has a collapsed and an
 * expanded layout, and its date is drawn as a bitmap in the lunar number typeface. Both finish
 * through NotificationHelper.showRemoteNotification, with 2 passed for weather and 1 for lunar,
 * the same numbers NotificationToggle cancels.
 */
package com.dalvetia.calendar.reminder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.dalvetia.calendar.activity.LunarDetailActivity;
import com.dalvetia.calendar.activity.WeatherDetailActivity;
import com.dalvetia.calendar.activity.WebBrowserActivity;
import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.database.ToolDao;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.AirQuality;
import com.dalvetia.calendar.model.data.Forecast;
import com.dalvetia.calendar.model.data.SearchSource;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.util.FestivalUtils;
import com.dalvetia.calendar.util.NotificationHelper;
import com.dalvetia.calendar.util.WeatherUtils;
import com.srewrl.cdfgdr.R;

public class NotificationBuilder {

    public static void showWeatherNotification(Context context) {
        Weather weather = MyApplication.getInstance().getWeatherInfo();
        // Without cached weather the method returns before building or showing anything.
        if (weather == null) {
            return;
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_weather_remote);

        // refreshDayState runs first so that getDayOrNight reads the refreshed state, which then
        // chooses the icon.
        weather.refreshDayState();
        String dayOrNight = weather.getDayOrNight();
        String weatherText = weather.getWeatherType();
        String weatherCode = WeatherUtils.getWeatherCode(weatherText);
        int weatherIconId = WeatherUtils.getWeatherIconId(context, weatherCode, dayOrNight);
        String temperture = weather.getTemperature() + "°";

        CalendarDay calendarDay = new CalendarDay(CalendarHelper.getToday());
        String lunar = calendarDay.getLunarMonthName() + calendarDay.getLunarDayName();

        // Only the first forecast is used. High and low are split on a space, and the second piece
        // is kept with ℃ removed: a value of a label, a space and 25℃ gives 25, so forcastText
        // reads like "sunny 25~18℃". An empty forecast list or a value without a space throws.
        Forecast forcast0 = (Forecast) weather.getForecasts().get(0);
        String forcastHigh = forcast0.getHigh().split(" ")[1].replace("℃", "");
        String forcastLow = forcast0.getLow().split(" ")[1].replace("℃", "");
        String forcastText = weatherText + " " + forcastHigh + "~" + forcastLow + "℃";

        // Festivals take priority over solar terms, and in each case the last entry of the list is
        // shown. With neither, the festival view keeps whatever the layout sets.
        String festival = null;
        int festivalsCount = calendarDay.getFestivals().size();
        int jiesCount = calendarDay.getSolarTerms().size();
        if (calendarDay.getFestivals().size() > 0) {
            festival = (String) calendarDay.getFestivals().get(festivalsCount - 1);
        } else if (calendarDay.getSolarTerms().size() > 0) {
            festival = (String) calendarDay.getSolarTerms().get(jiesCount - 1);
        }

        remoteViews.setImageViewResource(R.id.notification_weather_remote_icon, weatherIconId);
        remoteViews.setTextViewText(R.id.notification_weather_remote_temp, temperture);
        remoteViews.setTextViewText(R.id.notification_weather_remote_lunar, lunar);
        remoteViews.setTextViewText(R.id.notification_weather_remote_weat, forcastText);

        if (festival != null) {
            remoteViews.setTextViewText(R.id.notification_weather_remote_festival, festival);
        }

        String cityName = weather.getName();
        if (cityName != null) {
            remoteViews.setTextViewText(R.id.notification_weather_remote_city, cityName);
        }
        // The AQI text is the quality label followed by the number, and its background resource is
        // chosen from the numeric AQI.
        AirQuality environment = weather.getEnvironment();
        if (environment != null) {
            String aqiText = environment.getQuality() + environment.getAqi();
            int aqiBg = WeatherUtils.getAqiBackground(environment.getAqi());
            remoteViews.setTextViewText(R.id.notification_weather_remote_aqi, aqiText);
            remoteViews.setInt(R.id.notification_weather_remote_aqi, "setBackgroundResource", aqiBg);
        }

        Intent clickIntent = new Intent(context, WeatherDetailActivity.class);
        NotificationHelper.showRemoteNotification(context, remoteViews, null,
                clickIntent, weatherIconId, 2, false);
    }

    /**
     * Both layouts get the same date bitmap and year-month and month-day lines; only the expanded
     * layout gets the festival title with its click target and the yi and ji text.
     */
    public static void showLunarNotification(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.notification_lunar_remote);
        RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(),
                R.layout.notification_lunar_bigremote);

        CalendarDay calendarDay = new CalendarDay(CalendarHelper.getToday());

        String date = calendarDay.getLunarDayName();
        String yearMonth = calendarDay.getGanZhiYear() + calendarDay.getAnimalYear() + "年  " + calendarDay.getLunarMonthName() + calendarDay.getMonthLength();
        String monthDay = calendarDay.getGanZhiMonth() + "月  " + calendarDay.getGanZhiDate() + "日";

        String festival = null;
        int festivalsCount = calendarDay.getFestivals().size();
        int jiesCount = calendarDay.getSolarTerms().size();
        if (calendarDay.getFestivals().size() > 0) {
            festival = (String) calendarDay.getFestivals().get(festivalsCount - 1);
        } else if (calendarDay.getSolarTerms().size() > 0) {
            festival = (String) calendarDay.getSolarTerms().get(jiesCount - 1);
        }

        String should = calendarDay.getYiText();
        String avoid = calendarDay.getJiText();

        remoteViews.setImageViewBitmap(R.id.notification_lunar_remote_date, drawDateBitmap(context, date));
        remoteViews.setTextViewText(R.id.notification_lunar_remote_year_month, yearMonth);
        remoteViews.setTextViewText(R.id.notification_lunar_remote_month_date, monthDay);

        remoteViews2.setImageViewBitmap(R.id.notification_lunar_bigremote_date, drawDateBitmap(context, date));
        remoteViews2.setTextViewText(R.id.notification_lunar_bigremote_year_month, yearMonth);
        remoteViews2.setTextViewText(R.id.notification_lunar_bigremote_month_date, monthDay);

        // The title falls back to the history-today string. When it is still that string, the
        // keyword becomes today's date in M月d日 form, so the search link uses the date rather than
        // the fallback title.
        String history = context.getResources().getString(R.string.history_today);
        String title = history;
        if (festival != null) {
            title = FestivalUtils.simplifyFestivalName(festival);
        }

        remoteViews2.setTextViewText(R.id.notification_lunar_bigremote_festival, title);

        String keyword = title;
        if (title.equals(history)) {
            keyword = calendarDay.formatDate("M月d日");
        }

        // The lookup result is used without a null check, so this path needs a stored tool with
        // this exact title. The keyword is appended to its URL as is.
        ToolDao dao = new ToolDao(context);
        SearchSource source = dao.findToolByTitle("互动百科");
        String url = source.getUrl() + keyword;
        String js = source.getJs();
        Intent festivalIntent = new Intent(context, WebBrowserActivity.class);
        festivalIntent.putExtra("title_key", keyword);
        festivalIntent.putExtra("url_key", url);
        festivalIntent.putExtra("js_key", js);

        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild replace the extras of the
        // earlier pending intent instead of adding a new one.
        remoteViews2.setOnClickPendingIntent(R.id.notification_lunar_bigremote_festival,
                PendingIntent.getActivity(context, 0, festivalIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        remoteViews2.setTextViewText(R.id.notification_lunar_bigremote_should, should);
        remoteViews2.setTextViewText(R.id.notification_lunar_bigremote_avoid, avoid);

        Intent clickIntent = new Intent(context, LunarDetailActivity.class);
        // The whole CalendarDay travels in the extras, so it has to be one of the types putExtra
        // accepts.
        clickIntent.putExtra("calendate", calendarDay);
        NotificationHelper.showRemoteNotification(context, remoteViews, remoteViews2,
                clickIntent, R.mipmap.icon_notification, 1, true);
    }

    /**
     * Draws date in red at the lunar main-date size on a new ARGB_4444 bitmap. offset, a ninth of
     * the font size, pads both sides, and height is fontSize / 0.75. For a 36px font this gives
     * offset 4, width equal to the text width plus 8, and height 48. The baseline sits at y 36,
     * leaving 12px below it.
     */
    public static Bitmap drawDateBitmap(Context context, String date) {
        Resources resources = context.getResources();
        int fontSize = resources.getDimensionPixelSize(R.dimen.lunar_main_date);
        int offset = fontSize / 9;
        Paint paint = new Paint();
        Typeface typeface = MyApplication.getInstance().getLunarNumberTypeface();
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        paint.setColor(resources.getColor(R.color.lunar_main_text_red));
        paint.setTextSize(fontSize);
        int width = (int) (paint.measureText(date) + 2 * offset);
        int height = (int) (fontSize / 0.75);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(date, offset, fontSize, paint);
        return bitmap;
    }
}
