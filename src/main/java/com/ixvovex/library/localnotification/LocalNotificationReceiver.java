/*
 * Reads the extras packed by LocalNotificationFacade.createLocalNotification and builds a
 * notification on the channel the alarm carries. It posts the notification under the same id, so a
 * later alarm with that id replaces the earlier notification. Tapping the notification opens the
 * named activity and dismisses it.
 */
package com.ixvovex.library.localnotification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns an alarm set by LocalNotificationFacade into a notification that opens the activity named
 * in the alarm.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The id defaults to 0 when the extra is absent. It serves as both the notification id and
        // the request code of the tap intent.
        int id = intent.getIntExtra(LocalNotificationFacade.EXTRA_ID, 0);
        // The activity is named by string within this app's package, so any activity named at
        // scheduling time can be opened.
        Intent open = new Intent().setClassName(context, intent.getStringExtra(LocalNotificationFacade.EXTRA_ACTIVITY));
        Notification notification = new Notification.Builder(context, intent.getStringExtra(LocalNotificationFacade.EXTRA_CHANNEL))
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra(LocalNotificationFacade.EXTRA_TITLE))
                .setContentText(intent.getStringExtra(LocalNotificationFacade.EXTRA_MESSAGE))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        context.getSystemService(NotificationManager.class).notify(id, notification);
    }
}
