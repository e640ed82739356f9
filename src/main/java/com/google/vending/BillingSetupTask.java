package com.google.vending;

import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.sequence.google.GooglePay;

/**
 * Completes the billing service connection. It checks in-app support first and subscription
 * support afterwards.
 */
final class BillingSetupTask implements Runnable {
    final BillingServiceConnection parent;
    final IBinder binder;

    BillingSetupTask(BillingServiceConnection parent, IBinder binder) {
        this.parent = parent;
        this.binder = binder;
    }

    @Override
    public final void run() {

        GooglePay.setBillingService(parent.pay, IInAppBillingService.Stub.asInterface(binder));

        // Subs support stays false unless the later "subs" check returns 0, the OK response code.
        GooglePay.setSubsSupported(parent.pay, false);

        try {
            int support = GooglePay.getBillingService(parent.pay).isBillingSupported(3, GooglePay.getContext(parent.pay).getPackageName(), "inapp");

            // 0 means in-app billing is supported. The connected flag must be set before retrying
            // the pending purchase, which depends on it.
            if (support == 0) {
                GooglePay.setConnected(parent.pay, true);
                GooglePay.onBillingConnected(parent.pay);

                // Retries a purchase requested before the connection finished. A failure here is
                // only logged.
                if (GooglePay.getPendingProduct(parent.pay) != null) {
                    try {
                        GooglePay.payForProduct(GooglePay.getPendingProduct(parent.pay),
                                GooglePay.isSubsPurchase(parent.pay));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Subs support is checked after the pending purchase has already been retried, so
                // a pending subscription is retried before this flag is set.
                support = GooglePay.getBillingService(parent.pay).isBillingSupported(3, GooglePay.getContext(parent.pay).getPackageName(), "subs");
                if (support == 0) {
                    GooglePay.setSubsSupported(parent.pay, true);
                }
            } else {
                GooglePay.setBillingService(parent.pay, null);
                GooglePay.setConnected(parent.pay, false);
            }

        } catch (Exception e) {

            // Any failure resets all billing state. A waiting purchase is then reported as failed
            // rather than left hanging.
            GooglePay.setBillingService(parent.pay, null);
            GooglePay.setConnected(parent.pay, false);
            GooglePay.setSubsSupported(parent.pay, false);

            if (GooglePay.getPendingProduct(parent.pay) != null) {
                GooglePay.purchaseFailed(parent.pay, GooglePay.getProductId(), "not connect pay");
            }
        }
    }
}
