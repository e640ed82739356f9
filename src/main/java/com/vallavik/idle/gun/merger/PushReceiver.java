package com.vallavik.idle.gun.merger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.facebook.internal.plugin.R;

/**
 * Posts the notification of an alarm that Utility scheduled, and arms the saved alarms again
 * after a reboot.
 */
public class PushReceiver extends BroadcastReceiver {

    static final String CHANNEL_ID = "push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Utility.ResetPush(context);
            return;
        }

        int msgId = intent.getIntExtra("msgId", 0);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ApplicationInfo app = context.getApplicationInfo();

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(app.icon)
                .setContentTitle(app.loadLabel(context.getPackageManager()))
                .setContentText(intent.getStringExtra("msg"))
                .setAutoCancel(true);

        // Opens the app's launch activity, where the package has one.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, msgId, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(msgId, builder.build());

        // The fired alarm leaves the queue, so ResetPush does not arm it again.
        String key = Utility.GetMsgKeyById(msgId);
        if (key != null) {
            Utility.RemoveSavedPushItem(context, key);
        }
    }
}
