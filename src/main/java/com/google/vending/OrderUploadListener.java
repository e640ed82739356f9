package com.google.vending;

import com.sequence.google.GooglePay;
import com.sequence.illegal.NetWorkListener;

import java.util.ArrayList;

/**
 * Handles the result of a batch order upload.
 */
final class OrderUploadListener implements NetWorkListener{

    final ArrayList orders;

    OrderUploadListener(ArrayList orders) {
        this.orders = orders;
    }

    @Override
    public final void onRequestSuccess(String response) {

        // Only success marks the batch uploaded. After a failure, the orders stay pending for the
        // next uploadPendingOrders call.
        PurchaseOrderCache.markUploaded(orders);
        if (GooglePay.getOrderListener() != null) {
            GooglePay.getOrderListener().onOrderUploaded();
        }
    }

    @Override
    public final void onRequestFailed(int responseStatus, String exceptionMsg) {

        if (GooglePay.getOrderListener() != null) {
            GooglePay.getOrderListener().onOrderUploadedFailed();
        }

    }
}
