/*
 * Posts and removes notifications through NotificationManager. showNotification builds a plain
 * notification that clears when tapped, and showRemoteNotification builds a custom-layout ongoing
 * one. cancelNotification removes either by notifyID, and posting again with an existing id
 * replaces that notification.
 */
package com.dalvetia.calendar.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.srewrl.cdfgdr.R;

/**
 * 通知栏辅助类。支持普通通知和remote view通知。
 */
public class NotificationHelper {

	/**
	 * 显示通知。
	 * 
	 * @param context 上下文。
	 * @param intent 点击通知时启动的Intent。
	 * @param tickerText 通知文字。
	 * @param contentText 通知内容。
	 * @param notifyID 通知id。
	 */
	public static void showNotification(Context context, Intent intent,
			String tickerText, String contentText, int notifyID) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);

		// Request code 0 with FLAG_UPDATE_CURRENT means intents that are equal apart from their
		// extras share one PendingIntent, so each new post replaces the extras seen by earlier
		// notifications.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		// setDefaults(-1) equals Notification.DEFAULT_ALL, turning on the default sound, vibration
		// and lights.
		mBuilder.setContentTitle(tickerText)
				.setContentText(contentText)
				.setContentIntent(resultPendingIntent)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.mipmap.icon_notification).setDefaults(-1);
		if(Build.VERSION.SDK_INT >= 16){
			// 1 is NotificationCompat.PRIORITY_HIGH, applied only from API 16.
			mBuilder.setPriority(1);
		}
		Notification note = mBuilder.build();
		// This assignment replaces every flag the builder set with FLAG_AUTO_CANCEL alone, so a
		// tap dismisses the notification.
		note.flags = Notification.FLAG_AUTO_CANCEL;
		int notificationID = notifyID;
		((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE))
				.notify(notificationID, note);
	}

	/**
	 * 显示通知。
	 * 
	 * @param context 上下文。
	 * @param remoteContentView remote view。
	 * @param bigContentView 展开后的remote view，可为null。
	 * @param intent 点击通知时启动的Intent。
	 * @param smallIconImageResId 通知小图标id。
	 * @param notifyID 通知id。
	 * @param isOngoing 为true时设置最低优先级。
	 */
	public static void showRemoteNotification(Context context,
			RemoteViews remoteContentView, RemoteViews bigContentView,
			Intent intent,
			int smallIconImageResId, int notifyID, boolean isOngoing) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent,
			PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContent(remoteContentView).setContentIntent(resultPendingIntent)
				.setSmallIcon(smallIconImageResId);
		if(Build.VERSION.SDK_INT >= 16 && isOngoing){
			// -2 is NotificationCompat.PRIORITY_MIN.
			mBuilder.setPriority(-2);
		}
		Notification notification = mBuilder.build();
		// The expanded view, the icon and contentIntent are written directly on the built
		// Notification, only from API 16 and only when bigContentView is given.
		if(Build.VERSION.SDK_INT >= 16 && bigContentView !=null){
        	notification.bigContentView = bigContentView;
        	notification.icon = smallIconImageResId;
        	notification.contentIntent = resultPendingIntent;
        }
        // Set after build, this overwrites all flags, so every remote notification is ongoing and
        // cannot be swiped away, whatever isOngoing says.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
		((NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE))
				.notify(notifyID, notification);
	}

	/**
	 * 取消通知。
	 * 
	 * @param context 上下文。
	 * @param notifyID 通知id。
	 */
	public static void cancelNotification(Context context, int notifyID) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(context.NOTIFICATION_SERVICE);
		// The catch covers a null manager from getSystemService; the stack trace is printed and
		// nothing else happens.
		try {
			notificationManager.cancel(notifyID);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
}
