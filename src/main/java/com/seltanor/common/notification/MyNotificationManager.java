/*
 * Posts a notification that opens gotoClass with the message type as an extra. It uses a big-text
 * builder on API 21 and later and a custom RemoteViews layout before that. Both paths post under
 * id 1 with PendingIntent request code 0, so each new notification replaces the previous one and
 * the shared PendingIntent takes the latest intent's extras.
 */
package com.seltanor.common.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.seltanor.common.log.DebugLog;
import com.daldalia.activity.R;

public class MyNotificationManager {
	private static final String TAG = MyNotificationManager.class.getSimpleName();
	/**
	 * Number shown on the notification. It lives for the process and is bumped only on the pre-21
	 * path; it starts at 1, so the first such notification shows 2.
	 */
	static int messageNum = 1;
	public static void createNotification(Context context,
			String title, String text, String notificationTitle, String notificationText,String msgType,String Value,String path, Class gotoClass) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = new Intent(context, gotoClass);

		notificationIntent.putExtra("PUSH_MSG_TYPE", msgType);
		DebugLog.w(TAG, "msgType = " + msgType);
		// On 21 and above, text becomes the expanded body under title; the older path does not use
		// text.
		if (Build.VERSION.SDK_INT >= 21) {
			showBigNotText(notificationManager, context, title, text,
					notificationTitle, notificationText, notificationIntent);
		} else {
			showNormalNotText(notificationManager, context, title,
					notificationTitle, notificationText, notificationIntent);
		}
	}

	private static void showBigNotText(
			NotificationManager notificationManager, Context context,
			String title, String text, String notificationTitle,
			String notificationText, Intent notificationIntent) {
		NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
		// The expanded view shows title and text; the collapsed view uses notificationTitle and
		// notificationText, set below.
		textStyle.setBigContentTitle(title).bigText(text);

		Notification notification = new NotificationCompat.Builder(context)
				.setLargeIcon(
						BitmapFactory.decodeResource(context.getResources(),
								R.drawable.ic_launcher))
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(notificationTitle)
				.setContentText(notificationText).setStyle(textStyle)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
				.build();
		// FLAG_UPDATE_CURRENT with the fixed request code 0 makes the existing PendingIntent carry
		// this intent's extras, so a tap delivers the newest PUSH_MSG_TYPE.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = contentIntent;
		notificationManager.notify(1, notification);
	}

	@SuppressLint("NewApi")
	private static void showNormalNotText(
			NotificationManager notificationManager, Context context,
			String title, String notificationTitle, String notificationText,
			Intent notificationIntent) {
		
		messageNum++;
		int NOTIFICATION_ID = 1;
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		// The second argument is the ticker text, so on this path title appears only there.
		Notification notification = new Notification(icon, title, when);

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.notification_layout_big);
		contentView.setImageViewResource(R.id.notifiation_image,
				R.drawable.ic_launcher);
		contentView.setTextViewText(R.id.notification_title, notificationTitle);
		contentView.setTextViewText(R.id.notification_text, notificationText);
		notification.contentView = contentView;
		// The same layout serves both the collapsed and the expanded view.
		notification.bigContentView=contentView;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notification.number=messageNum;
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// These three defaults match what DEFAULT_ALL gives on the newer path.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// Cancelling first removes the old notification, so the new one is posted afresh rather
		// than updated in place.
		notificationManager.cancel(NOTIFICATION_ID);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
}
