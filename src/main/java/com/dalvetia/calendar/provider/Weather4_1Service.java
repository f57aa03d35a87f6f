/*
 * onGetViewFactory gives each widget's grid its own factory, carrying the style extra. On
 * onDataSetChanged the factory takes the application's current forecast list and renders one cell
 * per entry from it. When no weather is available the list is empty, so the grid shows no cells.
 */
package com.dalvetia.calendar.provider;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.data.Forecast;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.util.WeatherUtils;
import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The forecast cells of the 4x1 weather widget, one per day of the application's weather: the day
 * icon (wide for style 0, as the clock widgets do), the weather and the temperature range (high~low, as
 * the clock widgets show it).
 */
public class Weather4_1Service extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // A missing style extra falls back to 0, the wide-icon style.
        return new ForecastFactory(this, intent.getIntExtra("style", 0));
    }

    static class ForecastFactory implements RemoteViewsFactory {

        private final Context context;
        private final int style;
        /**
         * Starts empty, so getCount is 0 before the first data change.
         */
        private List forecasts = new ArrayList();

        ForecastFactory(Context context, int style) {
            this.context = context;
            this.style = style;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDataSetChanged() {
            Weather weather = MyApplication.getInstance().getWeatherInfo();
            forecasts = weather == null ? new ArrayList() : weather.getForecasts();
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public int getCount() {
            return forecasts.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Forecast forecast = (Forecast) forecasts.get(position);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_weather_4_1_item);
            // The day's weather text is mapped to an icon code, and "d" picks the daytime icon
            // variant.
            String code = WeatherUtils.getWeatherCode(forecast.getDayType());
            views.setImageViewResource(R.id.appwidget_weather_4_1_icon, style == 0
                    ? WeatherUtils.getWeatherWideIconId(context, code, "d")
                    : WeatherUtils.getWeatherIconId(context, code, "d"));
            views.setTextViewText(R.id.appwidget_weather_4_1_type, forecast.getDayType());
            views.setTextViewText(R.id.appwidget_weather_4_1_temperature,
                    forecast.getHigh().split(" ")[1] + "~" + forecast.getLow().split(" ")[1]);
            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, following the order of the forecast list.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
