import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.sequence.backend.Backend;
import com.vallavik.idle.gun.merger.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The game's part: makes a plain activity whose content is a RelativeLayout, points the endpoint
 * settings at the backend stand-in and calls the plug-in as the game does. Run it with
 * `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        Backend backend = Backend.start();
        try {
            push(activity);
        } finally {
            backend.stop();
        }
    }

    private void push(Activity activity) {
        Utility.UpdateMsg(activity, Utility.FreePushMsgKey, "Your free gems are ready!");
        Utility.UpdateMsg(activity, Utility.Off2HoursPushMsgKey, "Your guns miss you.");
        long now = System.currentTimeMillis();
        Utility.PushMessage(activity, Utility.FreePushMsgKey, now + 60000, true);
        Utility.PushMessage(activity, Utility.Off2HoursPushMsgKey, now + 7200000, true);
        Utility.CancelPush(activity, Utility.Off2HoursPushMsgKey);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        System.out.println("push: alarms scheduled after one cancel: " + alarms.getScheduledAlarms().size());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Utility.GetMsgIdByKey(Utility.FreePushMsgKey));
        System.out.println("push: notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "\": \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
    }
}
