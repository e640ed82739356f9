package com.google.vending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sequence.backend.Backend;
import com.sequence.google.GooglePay;
import com.sequence.google.GooglePayTest;
import com.sequence.illegal.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderCacheTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String file = app.getFilesDir() + "/l.dat";

    @Test
    public void oldFormOrdersLoadAndUnknownOrdersAreAdded() {
        // Orders without an "uploaded" field; the third has no purchaseTime.
        FileHelper.writeFile(file, "[{\"purchaseTime\":\"1\",\"status\":2},{\"purchaseTime\":\"2\",\"status\":0},{\"status\":0}]");
        PurchaseOrderCache.init(app);

        // Orders are keyed by purchaseTime, so the one without it is dropped.
        assertEquals(2, PurchaseOrderCache.orders.size());
        PurchaseOrder old = (PurchaseOrder) PurchaseOrderCache.orders.get("1");
        // A loaded status 2 is expected to become status 1, already uploaded.
        assertTrue(old.status == 1 && old.uploaded);
        // Only order "1" has status 1, so only it counts as purchased.
        assertTrue(PurchaseOrderCache.isOrderPurchased("{\"purchaseTime\":\"1\"}"));
        assertFalse(PurchaseOrderCache.isOrderPurchased("{\"purchaseTime\":\"2\"}"));
        // A time that is not in the cache is not purchased.
        assertFalse(PurchaseOrderCache.isOrderPurchased("{\"purchaseTime\":\"3\"}"));
        assertTrue(PurchaseOrderCache.inspect("3"));
        assertTrue(FileHelper.readFile(file).contains("\"purchaseTime\":\"3\""));
    }

    @Test
    public void aFailedUploadKeepsOrdersPendingUntilOneSucceeds() throws Exception {
        Backend backend = Backend.start();
        try {
            final BlockingQueue<String> heard = new LinkedBlockingQueue<String>();
            GooglePay.setOrderListener(new GooglePay.OrderListener() {
                public void onOrderUploaded() { heard.add("uploaded"); }
                public void onOrderUploadedFailed() { heard.add("failed"); }
            });
            // Point every order upload setting at the local backend.
            for (String setting : GooglePayTest.ORDER_SETTINGS) {
                System.setProperty(setting, backend.url("/orders"));
            }
            FileHelper.writeFile(file, "[]");
            PurchaseOrderCache.init(app);
            PurchaseOrderCache.addOrder("{\"purchaseTime\":\"5\",\"productId\":\"gems\"}");

            // Nothing answers /orders yet, so this upload is expected to fail.
            PurchaseOrderCache.uploadPendingOrders(app);
            assertEquals("failed", heard.poll(10, TimeUnit.SECONDS));
            // A failed upload must leave the order saved as not uploaded.
            assertTrue(FileHelper.readFile(file).contains("\"uploaded\":false"));

            backend.answer("/orders", 200, "{}");
            // With /orders now answered, markOrderFailed is expected to post the pending orders as
            // an array within 1 s.
            PurchaseOrderCache.markOrderFailed(app, "5");
            assertTrue(backend.next("/orders", 1000).contains("\"orders\":[{"));
            // A second post, within 10 s, is expected to carry status 1 and _cloudApiVersion 4.
            String posted = backend.next("/orders", 10000);
            assertTrue(posted, posted.contains("\"status\":1") && posted.contains("\"_cloudApiVersion\":4"));
            assertEquals("uploaded", heard.poll(10, TimeUnit.SECONDS));
            assertTrue(FileHelper.readFile(file).contains("\"uploaded\":true"));
        } finally {
            // Stopped even when an assertion fails, so the server does not outlive the test.
            backend.stop();
        }
    }
}
