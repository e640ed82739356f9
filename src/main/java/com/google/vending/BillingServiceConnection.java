package com.google.vending;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sequence.google.GooglePay;

/**
 * Bridges the Android billing service binding to GooglePay state.
 */
public final class BillingServiceConnection implements ServiceConnection {
    final GooglePay pay;

    public BillingServiceConnection(GooglePay pay) {
        this.pay = pay;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // Setup makes blocking IPC calls, so it runs off the main thread that delivers this
        // callback.
        new Thread(new BillingSetupTask(this, service)).start();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {

        // Clears both the service and the connected flag, so BillingCheckTask reconnects on the
        // next purchase.
        GooglePay.setBillingService(pay, null);
        GooglePay.setConnected(pay, false);
    }
}
