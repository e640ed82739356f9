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
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.android.vending.billing.PlayBillingService;
import com.auto.adListener.BannerAdListener;
import com.auto.adListener.ConfigConstantListener;
import com.auto.adListener.RewardedVideoListener;
import com.auto.control.AdControler;
import com.auto.inner.view.DIYFacebookActivity;
import com.facebook.applinks.AppLinkData;
import com.google.analytics.FacebookEventLogger;
import com.google.analytics.ThinkingDataTracker;
import com.google.vending.PurchaseOrderCache;
import com.sequence.analytics.AnalyticsControl;
import com.sequence.backend.Backend;
import com.sequence.google.GooglePay;
import com.sequence.illegal.OnCallBackListener;
import com.vallavik.idle.gun.merger.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The game's part: a plain activity whose content is a RelativeLayout, the endpoint settings
 * pointed at the backend stand-in, and the plug-in called as the game calls it. Run it with
 * `mvn -q test -Dtest=Example`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();

    /**
     * Prints what a listener heard; waitFor lets the game go on once it has.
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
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
            ads(activity, layout, backend);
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
        idle();
        Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Utility.GetMsgIdByKey(Utility.FreePushMsgKey));
        System.out.println("push: notification \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                + "\": \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\"");
    }

    private void billing(Activity activity, Backend backend) throws Exception {
        backend.answer("/pay-config", 200, "{\"sale\":\"gems_100\"}");
        System.setProperty("pay.config.url", backend.url("/pay-config"));
        // The host offers the store's billing service.
        PlayBillingService store = new PlayBillingService(activity);
        store.addProduct("gems_100", "inapp", "$0.99");
        store.addProduct("vip_week", "subs", "$4.99");
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "BillingService"), store);

        GooglePay.init(activity, new GooglePay.PayListener() {
            public void onConfigData(String config) { say("billing: config " + config); }
            public void onConfigDataFailed(String error) { say("billing: config failed " + error); }
            public void onRequestProducts(ArrayList products) { say("billing: products " + products); }
            public void onQuerySubsProducts(ArrayList products) { say("billing: owned subs " + products); }
            public void onPurchaseSuccess(String purchaseData) { say("billing: paid " + purchaseData); }
            public void onPurchaseFailed(String productId, String error) { say("billing: " + productId + " failed: " + error); }
        });
        GooglePay.payForProduct("gems_100", false);
        idle();
        waitFor(2);
        GooglePay.requestProducts(new ArrayList(Arrays.asList("gems_100")), new ArrayList(Arrays.asList("vip_week")));
        waitFor(1);

        GooglePay.querySubs();
        waitFor(1);
        // The game forwards what the store's screen returns; the store here refuses every buy.
        GooglePay.onActivityResult(GooglePay.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        waitFor(1);
        System.out.println("billing: order cache holds " + PurchaseOrderCache.orders.size() + " order(s)");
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
        System.out.println("analytics: Facebook logger got " + ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }

    private void ads(Activity activity, RelativeLayout layout, Backend backend) throws Exception {
        backend.answer("/ad-config", 200, "{\"interstitial_interval\":60}");
        System.setProperty("ad.config.test.url", backend.url("/ad-config"));
        AdControler.useTestServer();
        AdControler.setTestDevice("test-device-1", "code-7");
        AdControler.setConfigConstantListener(new ConfigConstantListener() {
            public void onConfigConstantReceived() { say("ads: config " + AdControler.getConfigConstant()); }
        });
        AdControler.setRewardedAdListener(new RewardedVideoListener() {
            public void rewaredVideoCompleted() { say("ads: reward video completed"); }
            public void rewaredVideoReady() { say("ads: reward video ready"); }
            public void rewardVideoFailed() { say("ads: reward video failed"); }
        });
        AdControler.init(activity, layout, true, new BannerAdListener() {
            public void adLoadSuccess() { say("ads: banner loaded"); }
            public void adLoadFailed() { say("ads: banner failed"); }
        });
        AdControler.start();
        AdControler.onStart();
        AdControler.onResume();
        idle();
        waitFor(5);

        AdControler.showBottomADBannar(AdControler.ADPOS_BOTTOM);
        AdControler.showBannarWithStack(AdControler.ADPOS_BOTTOM);
        AdControler.showNativeADBannar(AdControler.ADPOS_TOP);
        AdControler.showInGameAD(AdControler.ADPOS_BOTTOM_RIGHT);
        AdControler.showNativeMenuAd(Gravity.TOP | Gravity.LEFT);
        for (int i = 0; i < layout.getChildCount(); i++) {
            System.out.println("ads: in the layout: " + layout.getChildAt(i).getClass().getSimpleName() + " at " + layout.getChildAt(i).getTag());
        }
        AdControler.hiddenAllAds();
        System.out.println("ads: after hiddenAllAds the layout holds " + layout.getChildCount() + " view(s); ready rewards "
                + AdControler.checkRewardReadyAds());
        AdControler.showRewardVideo();
        idle();
        waitFor(2);

        // Frames wait for the clock, so the screen's auto-scroll does not run away.
        ShadowChoreographer.setPaused(true);
        AdControler.showInterstitialAD();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        DIYFacebookActivity facebook = Robolectric.buildActivity(DIYFacebookActivity.class, screen).setup().get();
        System.out.println("ads: interstitial " + screen.getComponent().getShortClassName() + " shows "
                + DIYFacebookActivity.getAdList(facebook).getChildCount() + " ads");
        AdControler.onPause();
        AdControler.onStop();
        AdControler.onDestroy();
    }
}
