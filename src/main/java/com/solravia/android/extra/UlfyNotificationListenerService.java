package com.solravia.android.extra;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.solravia.android.utils.LogUtils;

/**
 * 通知监听服务
 * 	子类重写onNotificationPosted(String, Bundle, PendingIntent)来接收通知
 */
public class UlfyNotificationListenerService extends NotificationListenerService {

	/**
	 * These overrides are final, so subclasses hook in only through the three-argument
	 * onNotificationPosted.
	 */
	@Override
	public final void onListenerConnected() {
		// 系统与监听器绑定后回调
		LogUtils.log("通知监听器已启动");
	}
	@Override
	public final void onNotificationPosted(StatusBarNotification sbn) {
		Notification notification = sbn.getNotification();
		// A null Notification is dropped without logging. extras and contentIntent may still be
		// null and are passed on as they are.
		if (notification != null) {
			LogUtils.log(String.format("应用包名：%s 通知内容：%s", sbn.getPackageName(), notification.extras == null ? "无" : notification.extras.toString()));
			onNotificationPosted(sbn.getPackageName(), notification.extras, notification.contentIntent);
		}
	}
	/**
	 * Final and empty, so removals never reach subclasses.
	 */
	@Override
	public final void onNotificationRemoved(StatusBarNotification sbn) {
		// 通知被删除了，对于删除事件，不为外部提供方法
	}
	/**
	 * @param extras 通知内容，详细一点的通知内容
	 */
	protected void onNotificationPosted(String packageName, Bundle extras, PendingIntent contentIntent) {
		// 收到了通知，由子类处理
	}
}
