/*
 * Builds the notification shown while the app runs in the background, titled with the app's label
 * and carrying a fixed content text. On Android O and later it fetches the NotificationManager and
 * registers a channel once, keeping both in static fields that persist for the process. Any
 * failure while building yields null, and a failed label lookup yields an empty title.
 */
package com.alverel.wisdomfactory.main.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;

import com.alverel.wisdomfactory.main.R;

public class BackgroundLocationNotification {

	/**
	 * Public id for callers that post or update this notification; the class itself never uses it.
	 */
	public static final int notificationId = 2001;
	
    private static NotificationManager notificationManager = null;
    /**
     * Once set, this stays true for the life of the process, so the channel is registered only on
     * the first call.
     */
    private static boolean channelCreated = false;
    private static final String channelName = "AMapBackgroundLocation";
    public static Notification createNotification(Context context) {
        try {
            Context ctx = context.getApplicationContext();
            Notification.Builder builder;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (notificationManager == null) {
                    notificationManager =
                            (NotificationManager) ctx.getSystemService(
                                    Context.NOTIFICATION_SERVICE);
                }
                // The package name is the channel id, and the builder below must use the same id
                // for the notification to land in this channel.
                String channelId = ctx.getPackageName();
                if(!channelCreated) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.BLUE);
                    notificationChannel.setShowBadge(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                    channelCreated = true;
                }
                builder = new Notification.Builder(ctx, channelId);
            }else{
                // Builds without a channel on versions before O, where channels do not exist.
                builder = new Notification.Builder(ctx);
            }
            // The title may be an empty string when getAppLabel fails.
            return builder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getAppLabel(ctx))
                    .setContentText("正在后台运行")
					.setWhen(System.currentTimeMillis())
                    .build();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must handle a null result.
        return null;
    }

    public static String getAppLabel(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, the exception is caught, and the empty string is returned.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }
}
