package com.google.vending;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sequence.google.GooglePay;

/**
 * Checks the preconditions for a purchase before starting the billing flow.
 */
@SuppressWarnings("StatementWithEmptyBody")
public final class BillingCheckTask implements Runnable {
    final GooglePay pay;
    final String productId;
    final String developerPayload;

    public BillingCheckTask(GooglePay pay, String productId, String developerPayload) {
        this.pay = pay;
        this.productId = productId;
        this.developerPayload = developerPayload;
    }

    @Override
    public final void run() {

        // When not connected, this only starts connecting. The purchase itself is resumed from
        // BillingSetupTask through the pending product.
        if (!GooglePay.isConnected(pay)) {
            GooglePay.connect(pay);
        } else {
            GooglePay.logStep("step", "3");
            // A subscription request on a service without subs support fails straight away,
            // reporting the stored product id.
            if (GooglePay.isSubsPurchase(pay) && !GooglePay.isSubsSupported(pay)) {
                GooglePay.purchaseFailed(pay, GooglePay.getProductId(), "not support Sub");
            } else {
                // The connectivity service may be null. That case is reported the same way as
                // having no active network.
                ConnectivityManager connectivityManager = (ConnectivityManager) GooglePay.getContext(pay).getSystemService(Context.CONNECTIVITY_SERVICE);

                if (connectivityManager == null) {
                    GooglePay.purchaseFailed(pay, GooglePay.getProductId(), "no network");
                } else {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isAvailable()) {
                        GooglePay.logStep("step", "4");
                        GooglePay.handlePurchase(pay, productId, developerPayload);
                    } else {
                        GooglePay.purchaseFailed(pay, GooglePay.getProductId(), "no network");
                    }
                }
            }
        }
    }
}
