package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play store's billing service. It supports inapp and subs, answers sku details
 * for the products in its catalogue and owns nothing at first. Every buy is refused as unpaid
 * (response 1) unless the caller's own allowNextPurchase() lets the next one go through; that buy
 * then owns the product and its BUY_INTENT carries the result that the payment screen would give.
 */
public class PlayBillingService extends IInAppBillingService.Stub {
    private final Context context;
    private final Map<String, String[]> catalogue = new LinkedHashMap<String, String[]>();
    private final Map<String, JSONObject> owned = new HashMap<String, JSONObject>();
    private boolean allowNextPurchase;

    public PlayBillingService(Context context) {
        this.context = context;
    }

    public synchronized void addProduct(String sku, String type, String price) {
        catalogue.put(sku, new String[]{type, price});
    }

    public synchronized void allowNextPurchase() {
        allowNextPurchase = true;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 && ("inapp".equals(type) || "subs".equals(type)) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] product = catalogue.get(sku);
            if (product != null && product[0].equals(type)) {
                details.add(json("productId", sku, "type", type, "price", product[1]).toString());
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        String[] product = catalogue.get(sku);
        if (product == null || !product[0].equals(type)) {
            return response(4);
        }
        // No ITEM_ALREADY_OWNED (7) check here; Play refuses a second buy of an owned inapp
        // product.
        if (!allowNextPurchase) {
            return response(1);
        }
        allowNextPurchase = false;
        String token = UUID.randomUUID().toString();
        JSONObject purchase = json("orderId", "GPA." + token.substring(0, 8), "packageName", packageName,
                "productId", sku, "purchaseTime", String.valueOf(System.currentTimeMillis()),
                "developerPayload", developerPayload, "purchaseToken", token);
        owned.put(token, purchase);

        Intent result = new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        Bundle answer = response(0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, owned.size(), result, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<String>();
        for (JSONObject purchase : owned.values()) {
            if (type.equals(catalogue.get(purchase.optString("productId"))[0])) {
                purchases.add(purchase.toString());
            }
        }
        Bundle answer = response(0);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) == null ? 8 : 0;
    }

    private static Bundle response(int code) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        return answer;
    }

    private static JSONObject json(String... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                json.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
