package com.google.vending;

import com.sequence.google.GooglePay;

/**
 * Consumes a purchase token through billing API version 3. It runs as a Runnable because the
 * service call blocks.
 */
public final class ConsumePurchaseTask implements Runnable {
    final String token;

    public ConsumePurchaseTask(String token) {
        this.token = token;
    }

    @Override
    public final void run() {
        try {
            GooglePay.getBillingService(GooglePay.getInstance())
                    .consumePurchase(3, GooglePay.getContext(GooglePay.getInstance()).getPackageName(), token);
        } catch (Exception e) {
            // Failures are only logged. The purchase stays unconsumed and the caller is not told.
            e.printStackTrace();
        }
    }
}
