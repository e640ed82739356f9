package com.google.vending;

import com.sequence.google.GooglePay;

import java.util.ArrayList;

/**
 * Queries owned subscriptions. On any failure the listener still receives an empty list, so
 * callers always get exactly one callback.
 */
public final class QuerySubsTask implements Runnable {
    @Override
    public final void run() {
        try {
            ArrayList products = GooglePay.querySubsProducts(GooglePay.getInstance());
            if (GooglePay.getListener(GooglePay.getInstance()) != null) {
                GooglePay.getListener(GooglePay.getInstance()).onQuerySubsProducts(products);
            }

        } catch (Exception ignore) {
            if (GooglePay.getListener(GooglePay.getInstance()) != null) {
                GooglePay.getListener(GooglePay.getInstance()).onQuerySubsProducts(new ArrayList());
            }
        }
    }
}
