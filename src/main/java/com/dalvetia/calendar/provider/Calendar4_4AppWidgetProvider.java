/*
 * Builds the 4x4 calendar widget. onUpdate refreshes each bound instance of this provider.
 * updateWidget assembles the month title, the shown day's festivals, reminders and special days,
 * the navigation, add and launch buttons, and two collection grids backed by
 * Calendar4_4WeekService and Calendar4_4MonthService. The shown date comes from the
 * appwidget_select_date preference, where 0 means today. The buttons send the
 * APPWIDGET_CALENDAR_UPDATE broadcast with extras such as month_add or today.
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
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.dalvetia.calendar.LaunchActivity;
import com.dalvetia.calendar.activity.AddEventRemindActivity;
import com.dalvetia.calendar.model2.FestivalAlarm;
import com.dalvetia.calendar.model2.PhoneReminder;
import com.dalvetia.calendar.model2.Reminder2;
import com.dalvetia.calendar.database.RemindDao;
import com.dalvetia.calendar.database.SpecialDayDao;
import com.dalvetia.calendar.receiver.AppWidgetUpdateReceiver;
import com.dalvetia.calendar.service.DaemonService1;
import com.dalvetia.calendar.util.CalendarHelper;
import com.srewrl.cdfgdr.R;

import java.util.Calendar;
import java.util.List;

/**
 * 4x4日历窗口小部件。
 */
public class Calendar4_4AppWidgetProvider extends AppWidgetProvider {

    /*
     * 每当小部件需要更新时，会调用此方法。
     * @param context 运行小部件的上下文
     * @param appWidgetManager 小部件管理器
     * @param widgetIds 应该由此提供者更新的widgetIds
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] widgetIds) {
        // The daemon service is started on every update pass, not only in onEnabled.
        context.startService(new Intent(context, DaemonService1.class));
        // 更新所有窗口小部件的实例
        for (int appWidgetId : widgetIds) {
            // getAppWidgetInfo returns null for an id that is no longer bound, so such ids are
            // skipped.
            AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
            if (info != null) {
                // 传入窗口小部件提供者
                String shortClassName = info.provider.getShortClassName();
                // Filters on the provider's class name so that ids of another provider are not
                // drawn with this layout.
                if (shortClassName.endsWith("Calendar4_4AppWidgetProvider")) {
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
        // Enables the update receiver when the first instance is placed. DONT_KILL_APP keeps the
        // running process alive across the component state change.
        pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 更新小部件
     * @param context 上下文
     * @param manager 小部件管理器
     * @param appWidgetId 窗口小部件的Id
     */
    public static void updateWidget(Context context, AppWidgetManager manager, int appWidgetId) {
        // updateAppWidget replaces the whole widget with this freshly built RemoteViews, so any
        // view not set below falls back to its layout default.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_calendar_4_4_layout);

        // 恢复可见性
        views.setViewVisibility(R.id.appwidget_bg, View.VISIBLE);

        // 设置小部件透明度
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int alpha = sp.getInt("appwidget_alpha_" + appWidgetId, 100);
        // The stored value acts as a transparency percentage. The default 100 gives 0 (fully
        // transparent), and 30 gives 255*70/100 = 178 after integer division. Only stored values
        // from 0 to 100 keep the result inside 0..255.
        int _alpha = 255 * (100 - alpha) / 100; // 转换为0~255的值
        views.setInt(R.id.appwidget_bg, "setAlpha", _alpha);

        // 获取今天的日期
        Calendar today = CalendarHelper.getToday();
        // A value of 0 means no date was chosen, so today is shown. Any other value moves the
        // shown month and day to that instant.
        long currentDateMillis = sp.getLong("appwidget_select_date", 0);
        if (currentDateMillis != 0) { // 非0_跳转到特定的日期
            today.setTimeInMillis(currentDateMillis);
            // 设置回到今天按钮可见且可点击
            views.setViewVisibility(R.id.appwidget_calendar_4_4_today_text, View.VISIBLE);
            Intent update = new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
            update.putExtra("today", true); // 当前月为今天
            // Request code 3 belongs to this button, while the other broadcasts here use 0, 1 and
            // 2. They share one action and differ only in extras, which PendingIntent matching
            // ignores. With FLAG_UPDATE_CURRENT, a shared code would overwrite another button's
            // month_add or today extras.
            PendingIntent pendingUpdate = PendingIntent.getBroadcast(context, 3, update, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_today_layout, pendingUpdate);
        } else { // =0_显示今天（自身）
            // 设置回到今天按钮不可见
            views.setViewVisibility(R.id.appwidget_calendar_4_4_today_text, View.GONE);
            Intent intent = new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
            PendingIntent pendingintent = PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // This has the same action and request code as the other branch, so it cancels the
            // today PendingIntent created there. A cancelled PendingIntent is no longer delivered,
            // so the hidden button does nothing.
            pendingintent.cancel();
            views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_today_layout, pendingintent);
        }

        // 月份文本
        views.setTextViewText(R.id.appwidget_calendar_4_4_month, CalendarHelper.formatDate(today, ""));
        // 重要节日、日程、纪念日
        StringBuilder sb = new StringBuilder();
        // 当前日期的节日
        FestivalAlarm festivalAlarm = FestivalAlarm.fromPreferences(context);
        // Recomputes the festival list for the shown date before it is read.
        festivalAlarm.updateFor(today);
        for (Object festival : festivalAlarm.getFestivals()) {
            sb.append(festival); // 添加节日文本
            sb.append(" "); // 添加空格分隔
        }
        // 当前日期的日程
        RemindDao remindDao = new RemindDao(context);
        // Queries reminders in a one-day window starting at the shown instant. Each item, like
        // each festival above, is followed by a space, so non-empty text always ends with one.
        List<Reminder2> remindList = remindDao.listInRange(today.getTimeInMillis(), today.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);

        for (Reminder2 remind : remindList) {
            sb.append(remind.getContent()); // 添加日程事项标题
            sb.append(" "); // 添加空格分隔
        }
        // 当前日期的纪念日
        SpecialDayDao specialDayDao = new SpecialDayDao(context);
        // Special days use the same one-day window as the reminders.
        List<PhoneReminder> specialList = specialDayDao.listInRange(today.getTimeInMillis(), today.getTimeInMillis() + DateUtils.DAY_IN_MILLIS);

        for (PhoneReminder special : specialList) {
            sb.append(special.getContent()); // 添加标题
            if (special.getType() == 1 && !special.getContent().endsWith("")) {
                sb.append("");
            }
            sb.append(" "); // 添加空格分隔
        }

        // The text is empty only when there were no festivals, reminders or special days, and in
        // that case the none string is shown.
        if (sb.length() > 0) {
            views.setTextViewText(R.id.appwidget_calendar_4_4_month_important, sb.toString());
        } else { // 没有内容_显示为无
            views.setTextViewText(R.id.appwidget_calendar_4_4_month_important, context.getText(R.string.none));
        }

        // 设置Intent用来定向到你的应用程序
        Intent mainIntent = new Intent(context, LaunchActivity.class);
        mainIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // 点击时打开应用程序
        PendingIntent pendingintent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 应用程序图标匹配PendingIntent
        views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_app, pendingintent);

        // 跳转到上一个月
        Intent toLeftIntent = new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
        // Month navigation sends a relative offset, -1 here and +1 on the right button, for the
        // broadcast's receiver to apply.
        toLeftIntent.putExtra("month_add", -1); // 月减1
        PendingIntent pendingToLeft = PendingIntent.getBroadcast(context, 0, toLeftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_toleft, pendingToLeft);

        // 跳转到下一个月
        Intent toRightIntent = new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
        toRightIntent.putExtra("month_add", 1); // 月加1
        PendingIntent pendingToRight = PendingIntent.getBroadcast(context, 1, toRightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_toright, pendingToRight);

        // 添加提醒事项
        Intent addIntent = new Intent(context, AddEventRemindActivity.class);
        addIntent.putExtra("add_remind", true); // 标记为要添加提醒
        // Opens the add screen with add_remind set to true.
        PendingIntent addActivity = PendingIntent.getActivity(context, 1, addIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.appwidget_calendar_4_4_add, addActivity);

        // 周列表
        views.setRemoteAdapter(R.id.appwidget_calendar_4_4_week_grid, new Intent(context, Calendar4_4WeekService.class));

        // 月表格
        views.setRemoteAdapter(R.id.appwidget_calendar_4_4_month_grid, new Intent(context, Calendar4_4MonthService.class));
        // 月表格的点击模板
        Intent monthTmpIntent = new Intent("com.dalvetia.calendar.action.APPWIDGET_CALENDAR_UPDATE");
        // This is the template for month-grid item clicks. The host merges each item's fill-in
        // intent into this broadcast, so any per-item extras come from fill-ins set by the
        // factory.
        PendingIntent monthTmpPendingIntent = PendingIntent.getBroadcast(context, 2, monthTmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.appwidget_calendar_4_4_month_grid, monthTmpPendingIntent);

        // 告知小部件管理器更新widget
        manager.updateAppWidget(appWidgetId, views);
    }

}
