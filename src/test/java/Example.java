import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.android.vending.billing.PlayBillingService;
import com.facebook.applinks.AppLinkData;
import com.google.analytics.FacebookEventLogger;
import com.google.analytics.ThinkingDataTracker;
import com.google.vending.PurchaseOrderCache;
import com.sequence.analytics.AnalyticsControl;
import com.sequence.backend.Backend;
import com.sequence.google.GooglePay;
import com.sequence.google.GooglePayTest;
import com.sequence.illegal.OnCallBackListener;
import com.vallavik.idle.gun.merger.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's part: makes a plain activity whose content is a RelativeLayout, points the endpoint
 * settings at the backend stand-in and calls the plug-in as the game does. Run it with
 * `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

    /**
     * Prints what a listener heard; waitFor lets the game's part go on once it has.
     */
    private void say(String line) {
        System.out.println(line);
        heard.add(line);
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            heard.poll(10, TimeUnit.SECONDS);
        }
    }

    @Test
    public void run() throws Exception {
        // The game was opened by a link that carries attribution data.
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?media_source=ads&campaign=spring"));
        Activity activity = Robolectric.buildActivity(Activity.class, opened).setup().get();
        RelativeLayout layout = new RelativeLayout(activity);
        activity.setContentView(layout);
        Backend backend = Backend.start();
        try {
            push(activity);
            billing(activity, backend);
            analytics(activity, backend);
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

    private void billing(Activity activity, Backend backend) throws Exception {
        backend.answer("/pay-config", 200, "{\"sale\":\"gems_100\"}");
        backend.answer("/orders", 200, "{}");
        System.setProperty("pay.config.url", backend.url("/pay-config"));
        for (String setting : GooglePayTest.ORDER_SETTINGS) {
            System.setProperty(setting, backend.url("/orders"));
        }
        // The host offers the store's billing service.
        PlayBillingService store = new PlayBillingService(activity);
        store.addProduct("gems_100", "inapp", "$0.99");
        store.addProduct("vip_week", "subs", "$4.99");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), store);

        GooglePay.setOrderListener(new GooglePay.OrderListener() {
            public void onOrderUploaded() { say("billing: order uploaded"); }
            public void onOrderUploadedFailed() { say("billing: order upload failed"); }
        });
        GooglePay.init(activity, new GooglePay.PayListener() {
            public void onConfigData(String config) { say("billing: config " + config); }
            public void onConfigDataFailed(String error) { say("billing: config failed " + error); }
            public void onRequestProducts(ArrayList products) { say("billing: products " + products); }
            public void onQuerySubsProducts(ArrayList products) { say("billing: owned subs " + products); }
            public void onPurchaseSuccess(String purchaseData) { say("billing: paid " + purchaseData); }
            public void onPurchaseFailed(String productId, String error) { say("billing: " + productId + " failed: " + error); }
        });
        GooglePay.payForProduct("gems_100", false);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(2);

        GooglePay.requestProducts(new ArrayList(Arrays.asList("gems_100")), new ArrayList(Arrays.asList("vip_week")));
        waitFor(1);

        // The store lets this one through; the game forwards the payment screen's result.
        store.allowNextPurchase();
        GooglePay.payForProduct("vip_week", true);
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 100 && shadow.getLastIntentSenderRequest() == null; i++) {
            Thread.sleep(50);
        }
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        Intent result = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        GooglePay.onActivityResult(request.requestCode, Activity.RESULT_OK, result);
        waitFor(2);
        System.out.println("billing: orders posted to the backend: " + backend.next("/orders", 1000));

        GooglePay.querySubs();
        waitFor(1);
        System.out.println("billing: order cache holds " + PurchaseOrderCache.orders.size()
                + " order(s); unknown order purchased: " + PurchaseOrderCache.isOrderPurchased("{\"purchaseTime\":\"1\"}"));
    }

    private void analytics(Activity activity, Backend backend) throws Exception {
        backend.answer("/thinking", 200, "{}");
        // The install carries a deferred app link.
        AppLinkData.setDeferredLink(Uri.parse("game://promo/42"));
        AnalyticsControl.init(activity, "app-key", backend.url("/thinking"), new OnCallBackListener() {
            public void onCallBack(String url) { say("analytics: deep link " + url); }
        });
        waitFor(1);
        ThinkingDataTracker.sendEvent("level_up", "{\"level\":3}");
        FacebookEventLogger.logEvent("fb_mobile_level_achieved", new Bundle());
        String post;
        while ((post = backend.next("/thinking", 1500)) != null) {
            System.out.println("analytics: tracker posted " + post);
        }
        System.out.println("analytics: kept deep link " + AnalyticsControl.getDeepLinkUrl()
                + "; Facebook logger got " + ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }
}
