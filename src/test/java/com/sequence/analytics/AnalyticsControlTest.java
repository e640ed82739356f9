package com.sequence.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.applinks.AppLinkData;
import com.google.analytics.FacebookEventLogger;
import com.google.analytics.ThinkingDataTracker;
import com.sequence.backend.Backend;
import com.sequence.illegal.OnCallBackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsControlTest {
    private Backend backend;
    private final BlockingQueue<String> links = new LinkedBlockingQueue<String>();
    private final OnCallBackListener listener = new OnCallBackListener() {
        public void onCallBack(String url) { links.add(url); }
    };

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.answer("/ta", 200, "{}");
        // The tracker keeps static state; ending it first makes each test's init start fresh.
        ThinkingDataTracker.onDestroy();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens an activity, with the link as its data when one is given.
     */
    private Activity start(String link, long installedAgo) {
        Intent intent = link == null ? new Intent() : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .firstInstallTime = System.currentTimeMillis() - installedAgo;
        // The install time and ANDROID_ID are set before init so that init sees them; the posts
        // are expected to carry "device-1".
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AnalyticsControl.init(activity, "app-key", backend.url("/ta"), listener);
        return activity;
    }

    /**
     * Everything posted to the tracker's url until it has been quiet for the given time.
     */
    private String posts(long quietMillis) throws InterruptedException {
        StringBuilder all = new StringBuilder();
        String post;
        // next() gives null once nothing arrives within quietMillis, which ends the loop.
        while ((post = backend.next("/ta", quietMillis)) != null) {
            all.append(post).append('\n');
        }
        return all.toString();
    }

    @Test
    public void initTracksANewDeviceItsSessionAndIdsThenEventsAndUser() throws Exception {
        // An install time of now counts as a new device.
        Activity activity = start(null, 0);
        String posts = posts(1500);
        assertTrue(posts, posts.contains("\"#event_name\":\"new_device\""));
        assertTrue(posts, posts.contains("\"#event_name\":\"new_session\""));
        assertTrue(posts, posts.contains("\"af_u_id\"") && posts.contains("\"af_d_id\":\"device-1\"")
                && posts.contains("\"idfa\"") && posts.contains("\"af_i_id\""));

        ThinkingDataTracker.setUserId(activity, "player-1");
        ThinkingDataTracker.sendEvent("level_up", "{\"level\":3}");
        String event = backend.next("/ta", 10000);
        // setUserId is expected to set both #account_id and uId on later events.
        assertTrue(event, event.contains("\"level\":3") && event.contains("\"#account_id\":\"player-1\"") && event.contains("\"uId\":\"player-1\""));

        FacebookEventLogger.logEvent("fb_purchase", new Bundle());
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg.startsWith("fb_purchase"));
    }

    @Test
    public void anOldInstallIsNotNewSessionsNeedThirtyMinutesAwayAndNothingGoesAfterDestroy() throws Exception {
        // An install 13 hours ago is expected not to count as a new device.
        start(null, 13 * 3600 * 1000L);
        String posts = posts(1500);
        assertFalse(posts, posts.contains("new_device"));
        assertTrue(posts, posts.contains("new_session"));

        // pauseTimestamp is a private static field, so reflection sets it to 31 minutes ago, just
        // past the thirty-minute gap.
        Field paused = ThinkingDataTracker.class.getDeclaredField("pauseTimestamp");
        paused.setAccessible(true);
        paused.setLong(null, System.currentTimeMillis() - 31 * 60 * 1000L);
        ThinkingDataTracker.onResume();
        // onPause records the current time, so the resume right after it counts as the same
        // session and posts nothing.
        ThinkingDataTracker.onPause();
        ThinkingDataTracker.onResume();
        // A 1 s silence stands for no post.
        assertNull(backend.next("/ta", 1000));
        paused.setLong(null, System.currentTimeMillis() - 31 * 60 * 1000L);
        ThinkingDataTracker.onResume();
        assertTrue(backend.next("/ta", 10000).contains("new_session"));

        // After onDestroy, events are expected to be dropped rather than posted.
        ThinkingDataTracker.onDestroy();
        ThinkingDataTracker.sendEvent("after_destroy", null);
        assertNull(backend.next("/ta", 1000));
    }

    @Test
    public void aDeferredLinkReachesTheGameAndIsKeptAcrossARestart() throws Exception {
        // The first init is expected to hand this deferred link to the listener.
        AppLinkData.setDeferredLink(Uri.parse("game://promo/42"));
        start(null, 0);
        assertEquals("game://promo/42", links.poll(10, TimeUnit.SECONDS));

        // With the in-memory link cleared, a restart must not call the listener again, yet
        // getDeepLinkUrl is expected to return the kept link.
        AnalyticsControl.setDeepLinkUrl(null);
        start(null, 0);
        assertNull(links.poll(1, TimeUnit.SECONDS));
        assertEquals("game://promo/42", AnalyticsControl.getDeepLinkUrl());
    }

    @Test
    public void anOpenedLinksAttributionIsSavedAndSetOrFailsWithoutData() throws Exception {
        Activity activity = start("game://open?media_source=ads&campaign=spring", 0);
        // The opened link's query parameters are expected to be saved with the link under
        // deeplinkAttribution.
        String saved = activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", "");
        assertTrue(saved, saved.contains("\"campaign\":\"spring\"") && saved.contains("\"link\":\"game:"));
        String posts = posts(1500);
        assertTrue(posts, posts.contains("\"media_source\":\"ads\""));

        activity = start("game://open", 0);
        // org.json writes each / as \/, hence the escaped link; with no query parameters only the
        // link is saved.
        assertEquals("{\"link\":\"game:\\/\\/open\"}", activity.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).getString("deeplinkAttribution", ""));
        // A link with no attribution data is expected to log a failure.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsControl").get(0).msg.startsWith("attribution failed"));
    }
}
