package com.google.vending;

import com.sequence.google.GooglePay;

import java.util.ArrayList;

/**
 * Queries in-app and subscription SKU details and delivers both in one list, in-app items first.
 */
public final class ProductRequestTask implements Runnable {
    final ArrayList inAppSkus;
    final ArrayList subsSkus;

    public ProductRequestTask(ArrayList inAppSkus, ArrayList subsSkus) {
        this.inAppSkus = inAppSkus;
        this.subsSkus = subsSkus;
    }

    @Override
    public final void run() {
        ArrayList products = new ArrayList();
        products.addAll(GooglePay.querySkuDetails(inAppSkus, "inapp"));
        products.addAll(GooglePay.querySkuDetails(subsSkus, "subs"));

        // Results are dropped if no listener is registered.
        if (GooglePay.getListener(GooglePay.getInstance()) != null) {
            GooglePay.getListener(GooglePay.getInstance()).onRequestProducts(products);
        }

    }
}
