package com.google.vending;

import com.sequence.google.GooglePay;
import com.sequence.illegal.NetWorkListener;

/**
 * Caches fetched config and forwards the result to the GooglePay listener.
 */
public final class ConfigRequestListener implements NetWorkListener  {
    final GooglePay pay;

    public ConfigRequestListener(GooglePay pay) {
        this.pay = pay;
    }

    @Override
    public final void onRequestSuccess(String response) {

        // The config is persisted before the listener is notified, so the listener can read it
        // back through getConfig.
        PurchaseOrderCache.setConfig(response);

        if (GooglePay.getListener(pay) != null) {
            GooglePay.getListener(pay).onConfigData(response);
        }

    }

    @Override
    public final void onRequestFailed(int responseStatus, String exceptionMsg) {

        if (GooglePay.getListener(pay) != null) {
            GooglePay.getListener(pay).onConfigDataFailed(exceptionMsg);
        }
    }
}
