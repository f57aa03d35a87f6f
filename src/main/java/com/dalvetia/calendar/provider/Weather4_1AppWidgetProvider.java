/*
 * Builds the 4x1 weather widget, whose content comes entirely from a collection view backed by
 * Weather4_1Service. updateWidget sets only the background transparency and passes the instance's
 * stored style to the service through the adapter intent. onUpdate applies it to each bound
 * instance of this provider, and onEnabled starts the daemon service and enables the update
 * receiver.
 */
package com.dalvetia.calendar.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvetia.calendar.receiver.AppWidgetUpdateReceiver;
import com.dalvetia.calendar.service.DaemonService1;
import com.srewrl.cdfgdr.R;

/**
 * 4x1的天气窗口小部件
 */
public class Weather4_1AppWidgetProvider extends AppWidgetProvider {

	/*
	 * 每当小部件需要更新时，会调用此方法。
	 * @param context 运行小部件的上下文
	 * @param appWidgetManager 小部件管理器
	 * @param widgetIds 应该由此提供者更新的窗口小部件的Ids
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
						 int[] widgetIds) {
		// The daemon service is started on every update pass as well as in onEnabled.
		context.startService(new Intent(context, DaemonService1.class));
		// 更新所有窗口小部件的实例
		for (int appWidgetId : widgetIds) {
			AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
			if(info != null) {
				// 传入窗口小部件提供者
				String shortClassName = info.provider.getShortClassName();
				// Only ids whose provider class name matches are drawn; ids without info are
				// skipped.
				if(shortClassName.endsWith("Weather4_1AppWidgetProvider")) {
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
		// DONT_KILL_APP keeps the running process alive while the receiver is enabled.
		pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	/**
	 * 更新小部件
	 * @param context  上下文
	 * @param manager 小部件管理器
	 * @param appWidgetId  窗口小部件的Id
	 */
	public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
		// A new RemoteViews replaces the whole widget, so unset views show their layout defaults.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_weather_4_1_layout);

		// 恢复可见性
		views.setViewVisibility(R.id.appwidget_bg, View.VISIBLE);

		// Both per-instance settings are keyed by widget id, with defaults of 100 for alpha and 0
		// for style.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// 设置小部件透明度
		int alpha = sp.getInt("appwidget_alpha_" + appWidgetId, 100);
		// 小部件样式
		int style = sp.getInt("appwidget_style_" + appWidgetId, 0);

		// The conversion is inverse: stored 100 gives 0 (fully transparent), 0 gives 255, and 40
		// gives 153.
		int _alpha = 255 * (100 - alpha) / 100; // 转换为0~255的值
		views.setInt(R.id.appwidget_bg, "setAlpha", _alpha);

		// The stored style is handed to Weather4_1Service as the style extra of the adapter
		// intent.
		Intent intent = new Intent(context, Weather4_1Service.class);
		intent.putExtra("style", style); // 添加样式
		views.setRemoteAdapter(R.id.appwidget_weather_4_1_grid, intent);

		// 告知小部件管理器更新widget
		manager.updateAppWidget(appWidgetId, views);
	}

}
