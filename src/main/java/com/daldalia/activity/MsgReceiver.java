/*
 * Handles JPush broadcasts, where only custom messages lead to any action and other actions are
 * just logged. For a custom message it scans the running tasks to set a shared app-running flag
 * and reads TurnType, TurnValue and Path from the extra JSON. generateNotification then either
 * broadcasts "showMsgPoint" or "showOrderPoint" when the app is running, or posts a notification
 * that opens the activity named by Path, falling back to WelcomeActivity.
 */
package com.daldalia.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lanvarex.comm.AppGloby;
import com.lanvarex.tool.LogUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";

	private NotificationManager nm;
	@Override
	public void onReceive(Context context, Intent intent) {
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			LogUtil.info(TAG, "JPush用户注册成功");

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.info(TAG, "接受到推送下来的自定义消息");
          //判断app是否在运行的方法,并赋值到全局变量
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
			// Looks at up to 100 tasks and sets the flag when a task's top and base activities
			// both belong to this app's package; this loop can only set the flag to true.
			List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);  
			for (ActivityManager.RunningTaskInfo info : tasks) {  
				if (info.topActivity.getPackageName().equals(
						AppGloby.appContext.getPackageName())
						&& info.baseActivity.getPackageName().equals(
								AppGloby.appContext.getPackageName())) {
					 com.daldalia.common.AppGloby.isAppRunning = true;  
					break;
				}
			}
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String msgType ="";
			String msgValue ="";
			String path ="";
			// The keys are read in order, so a missing key leaves the values after it as "". For
			// example, a missing "Path" keeps the parsed type and value but leaves path empty.
			if (extras != null && !extras.equals("")) {
				try {
					JSONObject object2=new JSONObject(extras);
					msgType =object2.get("TurnType").toString();
					msgValue =object2.get("TurnValue").toString();
					path =object2.get("Path").toString();	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 	

			 
			}
			String title = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			 generateNotification(context, title,msgType,msgValue,path);
		
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			LogUtil.info(TAG, "接受到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			LogUtil.info(TAG, "用户点击打开了通知");
			
		} else {
			LogUtil.info(TAG, "Unhandled intent - " + intent.getAction());
		}
	}
	private static void generateNotification(Context context, String title,String msgType,String Value,String path) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification();
		notification.when = when;
		notification.tickerText = title;
		notification.icon = icon;
		notification.defaults = Notification.DEFAULT_SOUND;

		notification.number = 2;
		//通知后消息自动清除 、即点即清
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		String appName = context.getString(R.string.app_name);
		Intent notificationIntent = new Intent();
		
	
		// The type is lowercased before it is compared, so "MSG" and "Order" also match; a running
		// app gets a badge broadcast instead of a notification.
		if ((msgType!=null)&&(msgType.toLowerCase().equals("msg"))&& (com.daldalia.common.AppGloby.isAppRunning)) {
			Intent button3Intent = new Intent("showMsgPoint");
			AppGloby.appContext.sendBroadcast(button3Intent);
		
		}else if ((msgType!=null)&&(msgType.toLowerCase().equals("order"))&& (com.daldalia.common.AppGloby.isAppRunning)) {
			Intent button2Intent = new Intent("showOrderPoint");
			AppGloby.appContext.sendBroadcast(button2Intent);
		} 
		else{
			// If the app is not running, or no Path was sent, the notification opens
			// WelcomeActivity; otherwise it opens the class named in Path.
			if (!com.daldalia.common.AppGloby.isAppRunning || path == null || path.equals("")) {
				path="com.daldalia.activity.WelcomeActivity";
			}
			ComponentName comp = new ComponentName(context, path);
			notificationIntent.setComponent(comp);
			// CLEAR_TOP together with SINGLE_TOP brings back an existing instance of the target
			// activity instead of stacking a new one.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			PendingIntent intent = PendingIntent.getActivity(context, 0,
					notificationIntent, 0);
			notification.setLatestEventInfo(context, appName, title, intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Every notification uses id 0, so a new one replaces the one already shown.
			notificationManager.notify(0, notification);
		 
		}
	}
}
