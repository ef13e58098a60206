/*
 * The test follows a notification from its scheduling call to its display and cancellation. It
 * checks the alarm ShadowAlarmManager records and the notification LocalNotificationReceiver posts
 * when that alarm is fired. It also checks that CancelNotificationsCallByJs removes both. The
 * channel id is expected to be "IxvoVex", the one set up during start().
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;

import com.ixvovex.library.IxvoVexGame;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

public class LocalNotificationTest extends GameTestCase {
    private ShadowAlarmManager alarms() {
        return shadowOf(activity.getSystemService(AlarmManager.class));
    }

    @Test
    public void notificationIsScheduledShownAndCancelled() throws Exception {
        start();
        long now = System.currentTimeMillis();
        // The arguments are delay seconds, title, repeat, daily-or-weekly, message and id, so this
        // schedules a one-shot alarm 60 s out with id 7.
        IxvoVexGame.CreateLocalNotificationCallByJs(60, "Energy full", false, false, "Come back", 7);
        ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
        // now is read before the call, so the trigger should be about now + 60,000 ms; the 5 s
        // tolerance absorbs the time taken in between.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60_000) < 5_000);
        // An interval of 0 means the alarm does not repeat.
        assertEquals(0, alarm.getIntervalMs());

        alarms().fireAlarm(alarm);
        // fireAlarm sends the broadcast, and one looper pass lets the receiver post the
        // notification before the checks.
        waitFor(() -> true);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals("IxvoVex", notification.getChannelId());
        assertEquals("Energy full", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", notification.extras.getString(Notification.EXTRA_TEXT));
        // The tap intent must target AppActivity, the class name the alarm carries in its activity
        // extra.
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // One cancel must clear both the pending alarm and the notification already shown.
        IxvoVexGame.CancelNotificationsCallByJs();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void repeatsDailyOrWeeklyAndCancelsEveryId() {
        start();
        // Cancelling first guarantees that only the two alarms below are counted.
        IxvoVexGame.CancelNotificationsCallByJs();
        IxvoVexGame.CreateLocalNotificationCallByJs(10, "Daily", true, true, "Gift", 1);
        IxvoVexGame.CreateLocalNotificationCallByJs(10, "Weekly", true, false, "Gift", 2);
        List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // One alarm should repeat every 86,400,000 ms and the other every 604,800,000 ms.
        assertTrue(scheduled.stream().anyMatch(alarm -> alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY));
        assertTrue(scheduled.stream().anyMatch(alarm -> alarm.getIntervalMs() == 7 * AlarmManager.INTERVAL_DAY));

        IxvoVexGame.CancelNotificationsCallByJs();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }
}
