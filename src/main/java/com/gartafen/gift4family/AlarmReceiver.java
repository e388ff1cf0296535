/*
 * Turns a fired alarm into a notification: it makes sure the "reminder" channel exists, then posts
 * the intent's "topic" and "msg" extras as title and text, under the number in its "id" extra.
 */
package com.gartafen.gift4family;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("reminder",
                context.getString(R.string.Reminder), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "reminder")
                .setSmallIcon(R.drawable.app_icon_5)
                .setContentTitle(intent.getStringExtra("topic"))
                .setContentText(intent.getStringExtra("msg"))
                .setAutoCancel(true)
                .build();
        // The id extra must be decimal digits, because a missing or other value makes parseInt
        // throw; an id already showing is replaced by this notification.
        manager.notify(Integer.parseInt(intent.getStringExtra("id")), notification);
    }
}
