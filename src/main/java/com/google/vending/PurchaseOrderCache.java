package com.google.vending;

import android.content.Context;
import android.text.TextUtils;

import com.sequence.google.GooglePay;
import com.sequence.illegal.FileHelper;
import com.sequence.illegal.NetWorkHelper;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Purchase orders keyed by purchaseTime and persisted to l.dat, plus config cached in 2.dat.
 * Mutating methods are synchronized on the class.
 */
public final class PurchaseOrderCache {
    private static String dataDir = "";
    private static String cachedConfig = "{}";

    public static Hashtable orders = new Hashtable();

    public static void init(Context context) {
        // dataDir must be set before setConfig or saveOrders run. Otherwise they write relative to
        // an empty directory.
        dataDir = context.getFilesDir().getPath();
        String allOrders = FileHelper.readFile(dataDir + "/l.dat");

        orders.clear();
        try {
            JSONArray json = new JSONArray(allOrders);
            PurchaseOrder purchaseOrder;
            JSONObject jsonObj;

            for (int i = 0, len = json.length(); i < len; i++) {
                // A malformed entry is skipped individually without discarding the rest of the
                // file.
                try {
                    jsonObj = json.getJSONObject(i);
                    purchaseOrder = new PurchaseOrder()
                            .fromJson(jsonObj)
                            .setStatus(jsonObj.getInt("status"));

                    // Entries without an "uploaded" key use the older form: status 2 becomes
                    // status 1 and is marked uploaded.
                    if (jsonObj.has("uploaded")) {
                        purchaseOrder.setUploaded(jsonObj.getBoolean("uploaded"));
                    } else if (purchaseOrder.status == 2) {
                        purchaseOrder.setStatus(1).setUploaded(true);
                    }
                    // Orders sharing the same purchaseTime overwrite each other, so the last one
                    // in the file wins.
                    orders.put(purchaseOrder.purchaseTime, purchaseOrder);

                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignore) {
        }

        // A missing config file falls back to an empty JSON object.
        cachedConfig = FileHelper.readFile(context.getFilesDir().getPath() + "/2.dat");

        if (cachedConfig == null) {
            cachedConfig = "{}";
        }
    }

    /**
     * Collects every order not yet marked uploaded and posts them in one request. Nothing is sent
     * when all are uploaded.
     */
    public static synchronized void uploadPendingOrders(Context context) {
        ArrayList oldOrders = new ArrayList();

        for (Enumeration e = orders.elements(); e.hasMoreElements(); ) {
            PurchaseOrder purchaseOrder = (PurchaseOrder) e.nextElement();

            if (!purchaseOrder.uploaded) {
                oldOrders.add(purchaseOrder);
            }
        }

        if (oldOrders.size() > 0) {
            postOrders(context, oldOrders);
        }
    }

    private static synchronized void postOrders(Context context, ArrayList oldOrders) {
        if (oldOrders.size() > 0) {
            JSONObject json = new JSONObject();
            JSONArray orders = new JSONArray();

            for (int i = 0; i < oldOrders.size(); i++) {
                orders.put(((PurchaseOrder) oldOrders.get(i)).json);
            }

            try {
                json.put("orders", orders);
                // The server request carries cloud API version 4.
                json.put("_cloudApiVersion", 4);
            } catch (Exception ignored) {
            }

            // Upload results come back asynchronously through OrderUploadListener, which marks the
            // whole batch.
            NetWorkHelper.makeHttpPostRequest(context,
                    NetWorkHelper.log1(GooglePay.isDebug()
                            ? "exnywMdN9ldLSr8wYwuUep/64DXGlkGNyuy6ME1xdXmeKNh6LV3Tydvy+Z7bEWM5HoZC+qtJPYmX201kQ06i4w=="
                            : "Z+UbpblGJw87uS2ELFjTP1gptmKw866SaxyOyHKCKtkRgwVlhp9cu55v/BcqW7hi9zeXWLcFRn8="),
                    json,
                    new OrderUploadListener(oldOrders));
        }
    }

    public static String getConfig() {
        return cachedConfig;
    }

    /**
     * Updates memory and disk together. It is also called without holding the class lock.
     */
    static void setConfig(String newConfig) {
        cachedConfig = newConfig;
        FileHelper.writeFile(dataDir + "/2.dat", cachedConfig);
    }

    /**
     * A new order always starts at status 0, not uploaded, and is persisted at once. Unparseable
     * data is ignored.
     */
    public static synchronized void addOrder(String orderData) {
        try {
            JSONObject jsonOrder = new JSONObject(orderData);

            PurchaseOrder purchaseOrder = new PurchaseOrder()
                    .fromJson(jsonOrder)
                    .setStatus(0)
                    .setUploaded(false);

            orders.put(purchaseOrder.purchaseTime, purchaseOrder);
            saveOrders();

        } catch (Exception ignored) {
        }
    }

    static synchronized void markUploaded(ArrayList oldOrders) {
        PurchaseOrder purchaseOrder;

        for (int i = 0; i < oldOrders.size(); i++) {

            purchaseOrder = (PurchaseOrder) oldOrders.get(i);

            if (purchaseOrder != null) {
                try {
                    purchaseOrder.setUploaded(true);
                } catch (Exception ignored) {
                }
            }
        }

        saveOrders();
    }

    /**
     * Despite the name, this sets status 1, persists the change, and re-uploads that single order.
     */
    @SuppressWarnings("unused")
    public static synchronized void markOrderFailed(Context context, String purchaseTime) {
        PurchaseOrder purchaseOrder = (PurchaseOrder) orders.get(purchaseTime);

        if (purchaseOrder != null) {
            try {
                purchaseOrder.setStatus(1);
            } catch (Exception ignored) {
            }

            saveOrders();

            ArrayList oldOrders = new ArrayList(1);
            oldOrders.add(purchaseOrder);
            postOrders(context, oldOrders);
        }
    }

    /**
     * Returns true only for a known order already at status 1. An unknown order is added as new
     * and reports false.
     */
    public static synchronized boolean isOrderPurchased(String orderData) {
        try {
            JSONObject json = new JSONObject(orderData);
            String purchaseTime = json.getString("purchaseTime");
            PurchaseOrder purchaseOrder = (PurchaseOrder) orders.get(purchaseTime);

            if (purchaseOrder != null) {
                return purchaseOrder.status == 1;
            } else {
                addOrder(orderData);
            }
        } catch (Exception ignored) {
        }

        return false;
    }

    public static boolean inspect(String purchaseTime) {
        if (TextUtils.isEmpty(purchaseTime)) {
            return false;
        }

        return orders.containsKey(purchaseTime);
    }

    /**
     * Rewrites the whole file from memory. Callers hold the class lock, except through init, which
     * does not call it.
     */
    private static void saveOrders() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (Enumeration e = orders.elements(); e.hasMoreElements(); ) {
                PurchaseOrder order = (PurchaseOrder) e.nextElement();
                jsonArray.put(order.json);
            }

            FileHelper.writeFile(dataDir + "/l.dat", jsonArray.toString());

        } catch (Exception ignored) {
        }
    }
}
