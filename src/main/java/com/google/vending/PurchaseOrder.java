package com.google.vending;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cached purchase. The JSON is the persisted form, and the setters keep its "status" and
 * "uploaded" keys in step with the fields.
 */
@SuppressWarnings("unused")
public final class PurchaseOrder {

    public JSONObject json;
    public int status = 0;
    String purchaseTime = "";
    boolean uploaded = false;

    PurchaseOrder() {
    }

    @SuppressWarnings("UnusedReturnValue")
    final PurchaseOrder fromJson(JSONObject json) throws JSONException {
        this.json = json;
        // Throws if "purchaseTime" is missing, which rejects the order. That time is its key in
        // the cache.
        purchaseTime = this.json.getString("purchaseTime");
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    final PurchaseOrder setStatus(int status) throws JSONException {
        this.status = status;
        json.put("status", this.status);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    final PurchaseOrder setUploaded(boolean uploaded) throws JSONException {
        this.uploaded = uploaded;
        json.put("uploaded", this.uploaded);
        return this;
    }
}
