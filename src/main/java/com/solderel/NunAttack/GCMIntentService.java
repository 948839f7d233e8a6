package com.solderel.NunAttack;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.solderel.GalGCMessaging;

/**
 * The game's push service, which the system creates with no arguments for each push intent. A
 * pushed message is shown as a notification that opens the game.
 */
public class GCMIntentService extends GalGCMessaging {

    /** The push sender's id (project number); the engine registers with the same one (README). */
    public static final String SENDER_ID = "000000000000";

    private static final String CHANNEL = "messages";

    public GCMIntentService() {
        super(SENDER_ID);
    }

    @Override
    protected void handleMessage(Context context, Bundle extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // The launcher's intent: the game comes to the front, or starts through the expansion check.
        PendingIntent open = PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(extras.getString("message"))
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(1, builder.getNotification());
    }
}
