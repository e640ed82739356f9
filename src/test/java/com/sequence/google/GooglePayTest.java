package com.sequence.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.vending.billing.PlayBillingService;
import com.google.vending.PurchaseOrderCache;
import com.sequence.backend.Backend;
import com.sequence.illegal.FileHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {
    /**
     * System property names set to the backend's /orders url before any upload;
     * PurchaseOrderCacheTest sets them too.
     */
    public static final String[] ORDER_SETTINGS = {
            "exnywMdN9ldLSr8wYwuUep/64DXGlkGNyuy6ME1xdXmeKNh6LV3Tydvy+Z7bEWM5HoZC+qtJPYmX201kQ06i4w==",
            "Z+UbpblGJw87uS2ELFjTP1gptmKw866SaxyOyHKCKtkRgwVlhp9cu55v/BcqW7hi9zeXWLcFRn8="};

    private final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> config = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> orders = new LinkedBlockingQueue<String>();
    private Activity activity;
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend = Backend.start();
        backend.answer("/orders", 200, "{}");
        System.setProperty("pay.config.url", backend.url("/config"));
        for (String setting : ORDER_SETTINGS) {
            System.setProperty(setting, backend.url("/orders"));
        }
        GooglePay.setOrderListener(new GooglePay.OrderListener() {
            public void onOrderUploaded() { orders.add("uploaded"); }
            public void onOrderUploadedFailed() { orders.add("upload failed"); }
        });
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The host offers the store; init binds it, and with connect the test waits for the setup
     * (up to 2 s where subs are not supported).
     */
    private PlayBillingService init(PlayBillingService store, boolean connect) throws Exception {
        store.addProduct("gems", "inapp", "$0.99");
        store.addProduct("vip", "subs", "$4.99");
        // Binding the Play store's billing component returns this store in-process.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Billing"), store);
        GooglePay.init(activity, new GooglePay.PayListener() {
            public void onConfigData(String data) { config.add(data); }
            public void onConfigDataFailed(String error) { config.add("failed"); }
            public void onRequestProducts(ArrayList products) { heard.add("products " + products); }
            public void onQuerySubsProducts(ArrayList products) { heard.add("subs " + products.size()); }
            public void onPurchaseSuccess(String purchaseData) { heard.add("paid " + purchaseData); }
            public void onPurchaseFailed(String productId, String error) { heard.add("failed " + productId + " " + error); }
        });
        if (connect) {
            // Idling the main looper lets the bind's connection callback run.
            shadowOf(Looper.getMainLooper()).idle();
            // 40 polls of 50 ms give the setup up to 2 s.
            for (int i = 0; i < 40 && !GooglePay.isSubsSupported(GooglePay.getInstance()); i++) {
                Thread.sleep(50);
            }
        }
        return store;
    }

    private static String next(BlockingQueue<String> queue) throws InterruptedException {
        // The 10 s limit makes a missing callback fail as null instead of hanging.
        return queue.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void connectingUploadsPendingOrdersAndTheConfigIsCached() throws Exception {
        backend.answer("/config", 200, "{\"shop\":1}");
        // This order is pending before init, so connecting is expected to upload it.
        FileHelper.writeFile(activity.getFilesDir() + "/l.dat", "[{\"purchaseTime\":\"7\",\"status\":0,\"uploaded\":false}]");
        init(new PlayBillingService(activity), true);

        assertTrue(backend.next("/orders", 10000).contains("\"purchaseTime\":\"7\""));
        assertEquals("uploaded", next(orders));
        assertEquals("{\"shop\":1}", next(config));
        assertEquals("{\"shop\":1}", PurchaseOrderCache.getConfig());
    }

    @Test
    public void aBuyBeforeTheConnectionIsRetriedAfterItAndRefusedUnpaid() throws Exception {
        // Without connect, the buy is asked for before the connection is delivered; the idle below
        // delivers it, and the retried buy meets the store's refusal.
        init(new PlayBillingService(activity), false);
        GooglePay.payForProduct("gems", false);
        shadowOf(Looper.getMainLooper()).idle();
        // allowNextPurchase() was not called, so the store answers response 1.
        assertEquals("failed gems response 1", next(heard));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        // /config has no answer in this test, so the config is expected to fail.
        assertEquals("failed", next(config));
    }

    @Test
    public void noNetworkOrSubsWithoutSupportFailWithoutABuyFlow() throws Exception {
        init(new PlayBillingService(activity) {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                // Only subs reports 3 here, so inapp buys still work.
                return "subs".equals(type) ? 3 : 0;
            }
        }, true);
        GooglePay.payForProduct("vip", true);
        assertEquals("failed vip not support Sub", next(heard));

        // With no active network the buy is expected to fail before any buy flow starts.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GooglePay.payForProduct("gems", false);
        assertEquals("failed gems no network", next(heard));
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
    }

    @Test
    public void anAllowedPurchaseIsCachedUploadedHeardOwnedAndConsumed() throws Exception {
        PlayBillingService store = init(new PlayBillingService(activity), true);
        // "unknown" is not in the catalogue, so only gems and vip are expected back.
        GooglePay.requestProducts(new ArrayList(Arrays.asList("gems", "unknown")), new ArrayList(Arrays.asList("vip")));
        String products = next(heard);
        assertTrue(products, products.matches("products \\[\\{.*gems.*\\}, \\{.*vip.*\\}\\]"));

        // vip is bought as a subs product, so querySubs below is expected to find exactly one.
        String vip = buy(store, "vip", true);
        assertEquals("uploaded", next(orders));
        assertTrue(PurchaseOrderCache.inspect(new JSONObject(vip).getString("purchaseTime")));
        assertTrue(backend.next("/orders", 10000).contains("vip"));
        GooglePay.querySubs();
        assertEquals("subs 1", next(heard));

        GooglePay.consume(new JSONObject(buy(store, "gems", false)).getString("purchaseToken"));
        // Consuming runs off the test thread, so this polls up to 100 × 50 ms = 5 s; vip stays
        // owned but is subs, so only gems counts.
        for (int i = 0; i < 100 && owned(store) > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, owned(store));
    }

    private static int owned(PlayBillingService store) {
        // Asks for inapp purchases only, at API version 3.
        return store.getPurchases(3, "", "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").size();
    }

    /**
     * Plays the store's payment screen, whose result the game forwards from onActivityResult.
     */
    private String buy(PlayBillingService store, String sku, boolean subs) throws Exception {
        store.allowNextPurchase();
        ShadowActivity shadow = shadowOf(activity);
        // The request is compared by reference, so any new buy flow, even an identical one, ends
        // the wait.
        ShadowActivity.IntentSenderRequest before = shadow.getLastIntentSenderRequest();
        GooglePay.payForProduct(sku, subs);
        // The buy flow starts off the test thread; this waits up to 5 s for it.
        for (int i = 0; i < 100 && shadow.getLastIntentSenderRequest() == before; i++) {
            Thread.sleep(50);
        }
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        // The PendingIntent from getBuyIntent holds the result intent, which is fed back as the
        // payment screen's result.
        Intent result = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        GooglePay.onActivityResult(request.requestCode, Activity.RESULT_OK, result);
        String paid = next(heard);
        assertTrue(paid, paid.startsWith("paid ") && paid.contains(sku));
        // Drops the 5-character "paid " prefix, leaving the purchase data JSON.
        return paid.substring(5);
    }
}
