package com.vallavik.idle.gun.merger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final SharedPreferences queue = app.getSharedPreferences("PushQueue", Context.MODE_PRIVATE);

    @Test
    public void schedulingAKeyAgainReplacesItsAlarmAndCancelDropsIt() {
        Utility.PushMessage(app, Utility.FreePushMsgKey, 1000L, true);
        // Scheduling the same key again is expected to replace its alarm, so only two alarms
        // remain.
        Utility.PushMessage(app, Utility.FreePushMsgKey, 5000L, true);
        Utility.PushMessage(app, Utility.Off2HoursPushMsgKey, 7000L, true);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The first alarm is the replaced key at its second time, 5000.
        assertEquals(5000L, scheduled.get(0).getTriggerAtMs());
        assertEquals(5000L, queue.getLong(Utility.FreePushMsgKey + "time", 0));

        // Cancelling must drop both the alarm and the key's queue entry.
        Utility.CancelPush(app, Utility.FreePushMsgKey);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(7000L, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
        assertFalse(queue.contains(Utility.FreePushMsgKey + "msgkey"));
    }

    @Test
    public void firedAlarmPostsTheStoredTextAndLeavesTheQueue() {
        // The stored text is what the fired alarm is expected to post.
        Utility.UpdateMsg(app, Utility.Off24HoursPushMsgKey, "Come back!");
        Utility.PushMessage(app, Utility.Off24HoursPushMsgKey, 3000L, true);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling lets the fired alarm's broadcast reach its receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // The test expects id 3 for this key's notification.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Come back!", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Game Plugin", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("push", n.getChannelId());
        assertNull(queue.getString(Utility.Off24HoursPushMsgKey + "msgkey", null));
    }

    @Test
    public void bootArmsTheSavedQueueAgain() {
        Utility.PushMessage(app, Utility.Off48HoursPushMsgKey, 9000L, true);
        // Clears the scheduled alarms, as a reboot would, but leaves the PushQueue preferences.
        ShadowAlarmManager.reset();
        // setPackage makes the broadcast explicit to this app.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(9000L, alarms.getScheduledAlarms().get(0).getTriggerAtMs());
    }
}
