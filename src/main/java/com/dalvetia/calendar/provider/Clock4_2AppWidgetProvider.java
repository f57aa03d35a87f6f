/*
 * Builds the 4x2 clock and weather widget, which adds lunar hour, lunar date, wind, humidity and
 * air quality to a clock and weather layout. updateWidget takes all time and lunar text from one
 * CalendarDay and draws the time into a bitmap. It fills weather views only when MyApplication
 * holds weather with at least one forecast, and toggles the refresh button by the weather loading
 * flag. onUpdate applies it to each bound instance of this provider, and onEnabled starts the
 * daemon service and enables the update receiver.
 */
package com.dalvetia.calendar.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvetia.calendar.application.MyApplication;
import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.data.AirQuality;
import com.dalvetia.calendar.model.data.Forecast;
import com.dalvetia.calendar.model.data.Weather;
import com.dalvetia.calendar.util.WeatherUtils;
import com.dalvetia.calendar.receiver.AppWidgetUpdateReceiver;
import com.dalvetia.calendar.service.DaemonService1;
import com.dalvetia.calendar.service.WeatherService;
import com.srewrl.cdfgdr.R;

/**
 * 4x2的时钟天气窗口小部件
 */
public class Clock4_2AppWidgetProvider extends AppWidgetProvider {
	
	/*
	 * 每当小部件需要更新时，会调用此方法。
	 * @param context 运行小部件的上下文
	 * @param appWidgetManager 小部件管理器
	 * @param widgetIds 应该由此提供者更新的窗口小部件的Ids
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] widgetIds) {
		// The daemon service is started on every update pass, not only in onEnabled.
		context.startService(new Intent(context, DaemonService1.class));
		// 更新所有窗口小部件的实例
		for (int appWidgetId : widgetIds) {
			AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
			if(info != null) {
				// 传入窗口小部件提供者
				String shortClassName = info.provider.getShortClassName();
				// Instances of other providers, and ids without info, are skipped.
				if(shortClassName.endsWith("Clock4_2AppWidgetProvider")) {
					updateWidget(context, appWidgetManager, appWidgetId);
				}
			}
		}
	}

	@Override
	public void onEnabled(Context context) {
		context.startService(new Intent(context, DaemonService1.class));
		
		// 设置接收器启用
		PackageManager pm = context.getPackageManager();   
		ComponentName cn = new ComponentName(context, AppWidgetUpdateReceiver.class);   
		// DONT_KILL_APP keeps the current process running while the receiver is enabled.
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}
	
	/**
	 * 更新小部件
	 * @param context  上下文
	 * @param manager 小部件管理器
	 * @param appWidgetId  窗口小部件的Id
	 */
	public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
		// updateAppWidget replaces the whole widget, so anything not set here shows its layout
		// default.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_clock_4_2_layout);
		
		// 恢复可见性
		views.setViewVisibility(R.id.appwidget_bg, View.VISIBLE);
		
		// 设置小部件透明度
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		int alpha = sp.getInt("appwidget_alpha_" + appWidgetId, 100);
		// The stored value works as a transparency percentage: 100 gives 0, and 20 gives
		// 255*80/100 = 204.
		int _alpha = 255 * (100 - alpha) / 100; // 转换为0~255的值
		views.setInt(R.id.appwidget_bg, "setAlpha", _alpha);

		// Time, lunar hour, date and lunar date below all come from this one CalendarDay.
		CalendarDay day = new CalendarDay();
		// 时间(按系统设置区分12/24小时制)
		String time = DateFormat.is24HourFormat(context) ? day.formatDate("") : day.formatDate("");
		// 农历时辰
		String lunarTime = day.getShichen();
		// 日期
		String date = day.formatDate("");
		// 农历日期
		String lunarDate = "" + day.getLunarMonthName() + day.getLunarDayName();
		// The dimension id is passed in so that the drawing code uses this layout's time size.
		views.setImageViewBitmap(R.id.appwidget_clock_4_2_time, drawTimeBitmap(context, time, 
				R.dimen.appwidget_clock_4_2_time));
		views.setTextViewText(R.id.appwidget_clock_4_2_lunar_time, lunarTime);
		views.setTextViewText(R.id.appwidget_clock_4_2_date, date.replace("", ""));
		views.setTextViewText(R.id.appwidget_clock_4_2_lunar_date, lunarDate);
		
		// 天气
		Weather weather = MyApplication.getInstance().getWeatherInfo();
		if(weather != null && weather.getForecasts().size() > 0) {
			// The day/night state is updated before getDayOrNight is read.
			weather.refreshDayState(); // 刷新日夜间状态
			// 天气状况
			String weatherType = weather.getWeatherType();
			// 天气标识
			String weatherCode = WeatherUtils.getWeatherCode(weatherType);
			// 昼夜标识
			String dayOrNight = weather.getDayOrNight();
			// 小部件样式
			int style = sp.getInt("appwidget_style_" + appWidgetId, 0);
			// Style 0 sets the wide icon view, and any other value sets the regular one.
			if(style == 0 ){
				// 宽天气图标
				views.setImageViewResource(R.id.appwidget_clock_4_2_weather_icon0, WeatherUtils.getWeatherWideIconId(context, weatherCode, dayOrNight));
			}else{
				// 天气图标
				views.setImageViewResource(R.id.appwidget_clock_4_2_weather_icon1, WeatherUtils.getWeatherIconId(context, weatherCode, dayOrNight));
			}
			// 当前温度
			String currentTem = weather.getTemperature() + "";
			// 风力风向
			String windPower = weather.getWindDirection() + weather.getWindPower();
			// 湿度
			String humidity = "" + weather.getHumidity();
			// 最高最低温文本
			Forecast forecast = (Forecast) weather.getForecasts().get(0);
			// Starts with the weather type, then adds the second space-separated token of the
			// first forecast's high and low, joined by a tilde. Strings without a space make
			// split(...)[1] throw ArrayIndexOutOfBoundsException.
			String weatherArea = weatherType + " " + 
					forecast.getHigh().split(" ")[1].replace("", "") + "~" 
					+ forecast.getLow().split(" ")[1].replace("", "") + "";
			// 显示位置图标
			views.setViewVisibility(R.id.appwidget_clock_4_2_location_icon, View.VISIBLE);
			// 当前温度
			views.setTextViewText(R.id.appwidget_clock_4_2_temperature, currentTem);
			// Wind direction and power are joined without a separator, and humidity follows after
			// a space.
			views.setTextViewText(R.id.appwidget_clock_4_2_wind_humidity, windPower + " " + humidity);
			views.setTextViewText(R.id.appwidget_clock_4_2_weather_area, weatherArea);
			// 地点
			String name = weather.getName();
			// The place text keeps its layout default when no name is present.
			if(name != null) {
				views.setTextViewText(R.id.appwidget_clock_4_2_location, name);
			}
			// 空气质量指数
			AirQuality airQuality = weather.getEnvironment();
			// AQI text is set only when air quality data exists; otherwise the layout default
			// stays.
			if(airQuality != null) {
				views.setTextViewText(R.id.appwidget_clock_4_2_aqi, airQuality.getQuality() + " " + airQuality.getAqi());
			}
		}
		
		// 显示刷新按钮或进度条
		if(MyApplication.getInstance().isWeatherLoading()) {
			views.setViewVisibility(R.id.appwidget_refresh_icon, View.GONE);
			views.setViewVisibility(R.id.appwidget_refresh_progress, View.VISIBLE);
			views.setBoolean(R.id.appwidget_refresh_button, "setEnabled", false);
		}else{
			views.setViewVisibility(R.id.appwidget_refresh_icon, View.VISIBLE);
			views.setViewVisibility(R.id.appwidget_refresh_progress, View.GONE);
			views.setBoolean(R.id.appwidget_refresh_button, "setEnabled", true);
			PendingIntent refreshPendingIntent = PendingIntent.getService(context, 0, new Intent(context, WeatherService.class), PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.appwidget_refresh_button, refreshPendingIntent);
		}
		
		// 告知小部件管理器更新widget
		manager.updateAppWidget(appWidgetId, views);
	}
	
	/** 绘制时间Bitmap */
	public static Bitmap drawTimeBitmap(Context context, String time, int res) {
		// The time size comes from the given dimension resource. For example, 90 px gives 10 px
		// padding on each side and a bitmap 120 px tall.
		Resources r = context.getResources();
		int textSize = r.getDimensionPixelSize(res);
		int space = textSize / 9;
		Paint paint = new Paint();
		Typeface tf = MyApplication.getInstance().getWidgetNumberTypeface();
		paint.setAntiAlias(true);
		paint.setTypeface(tf);
		paint.setColor(r.getColor(R.color.appwidget_text));
		paint.setTextSize(textSize);
		paint.setShadowLayer(1, 0, 1, r.getColor(R.color.appwidget_text_shadow));
		float width = paint.measureText(time);
		// Both casts truncate. The width is the measured text plus the padding on both sides, and
		// the drawn baseline sits at y = textSize.
		Bitmap b = Bitmap.createBitmap((int)(width + 2 * space), (int)(textSize / 0.75), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(b);
		canvas.drawText(time, space, textSize, paint);
		return b;
	}
	
}
