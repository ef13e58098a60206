/*
 * init must run first, because createLocalNotification copies the channel id from a static field
 * into every alarm it sets. Each alarm's PendingIntent is keyed by the notification id alone.
 * Cancelling therefore rebuilds each PendingIntent from a stored id and a bare receiver intent,
 * without needing the original extras. After cancelling alarms and intents, cancelNotifications
 * clears the stored set and removes every notification already shown.
 */
package com.ixvovex.library.localnotification;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications with AlarmManager. Each alarm is delivered to
 * LocalNotificationReceiver, which posts the notification. The ids of the alarms set are kept in
 * preferences so that cancelNotifications can cancel them all.
 */
public class LocalNotificationFacade {
    static final String EXTRA_ACTIVITY = "activity";
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_ID = "id";
    static final String EXTRA_CHANNEL = "channel";
    private static final String PREFERENCES = "local_notification";
    private static final String IDS_KEY = "ids";
    /**
     * 7 × 86,400,000 ms = 604,800,000 ms, the weekly repeat interval.
     */
    private static final long WEEK = 7 * AlarmManager.INTERVAL_DAY;
    /**
     * This stays empty until init runs, and alarms set before then carry that empty id to the
     * receiver.
     */
    private static String channelId = "";

    public static void init(Context context, String channelName) {
        channelId = channelName;
        // The channel id and its visible name are both channelName. Calling init again with the
        // same name does not add a second channel.
        NotificationChannel channel = new NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * Shows title and message delaySeconds from now, opening activityClassName when tapped. With
     * repeatTime the alarm repeats every day when repeatType is true, every week when it is false.
     */
    public static void createLocalNotification(Context context, String activityClassName, int delaySeconds, String title,
                                               boolean repeatTime, boolean repeatType, String message, int id) {
        Intent intent = new Intent(context, LocalNotificationReceiver.class)
                .putExtra(EXTRA_ACTIVITY, activityClassName)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_CHANNEL, channelId);
        PendingIntent alarm = alarmIntent(context, id, intent);
        // Seconds become milliseconds through a long multiply, so large delays cannot overflow
        // int. For example, 60 gives now + 60,000 ms.
        long triggerAt = System.currentTimeMillis() + delaySeconds * 1000L;
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (repeatTime) {
            // repeatType true gives INTERVAL_DAY and false gives WEEK; LocalNotificationTest
            // checks both intervals.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, repeatType ? AlarmManager.INTERVAL_DAY : WEEK, alarm);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, alarm);
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // The stored set is copied before adding, because a set returned by getStringSet must not
        // be modified. A repeated id leaves the set unchanged.
        Set<String> ids = new HashSet<>(preferences.getStringSet(IDS_KEY, new HashSet<>()));
        ids.add(String.valueOf(id));
        preferences.edit().putStringSet(IDS_KEY, ids).apply();
    }

    public static void cancelNotifications(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        for (String id : preferences.getStringSet(IDS_KEY, new HashSet<>())) {
            // A bare intent to the receiver is enough because PendingIntent matching ignores
            // extras, so this finds the alarm set with the full intent. The ids were stored with
            // String.valueOf, so parseInt returns the same int.
            PendingIntent alarm = alarmIntent(context, Integer.parseInt(id), new Intent(context, LocalNotificationReceiver.class));
            alarmManager.cancel(alarm);
            alarm.cancel();
        }
        preferences.edit().remove(IDS_KEY).apply();
        // cancelAll removes every notification this app has shown, not only the ones created here.
        context.getSystemService(NotificationManager.class).cancelAll();
    }

    private static PendingIntent alarmIntent(Context context, int id, Intent intent) {
        // Because of FLAG_UPDATE_CURRENT, a new alarm with an existing id reuses that
        // PendingIntent with the new extras, and AlarmManager replaces the earlier alarm. A
        // mutability flag is required when targeting Android 12 or later.
        return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
