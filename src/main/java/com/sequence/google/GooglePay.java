package com.sequence.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.google.vending.BillingCheckTask;
import com.google.vending.BillingServiceConnection;
import com.google.vending.ConfigRequestListener;
import com.google.vending.ConsumePurchaseTask;
import com.google.vending.ProductRequestTask;
import com.google.vending.PurchaseOrderCache;
import com.google.vending.QuerySubsTask;
import com.sequence.illegal.NetWorkHelper;
import com.sequence.illegal.Tools;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * In-app billing through the Play store's billing service (API version 3). init first; the game
 * forwards its onActivityResult here so that a purchase's result arrives.
 */
public class GooglePay {
    /**
     * Only results with this code are handled in onActivityResult. Any other code is ignored
     * there.
     */
    public static final int REQUEST_CODE = 10001;

    private static GooglePay instance;
    private static OrderListener orderListener;
    /**
     * The last product asked for. It is static so that onActivityResult can name it in a failure.
     */
    private static volatile String productId;

    private final Activity activity;
    private final PayListener listener;
    private BillingServiceConnection connection;
    private volatile IInAppBillingService billingService;
    private volatile boolean connected;
    private volatile boolean subsSupported;
    private volatile boolean subsPurchase;
    /**
     * Holds a product only while a buy waits for the connection. A failure clears it.
     */
    private volatile String pendingProduct;

    public interface PayListener {
        void onConfigData(String config);

        void onConfigDataFailed(String error);

        void onRequestProducts(ArrayList products);

        void onQuerySubsProducts(ArrayList products);

        void onPurchaseSuccess(String purchaseData);

        void onPurchaseFailed(String productId, String error);
    }

    public interface OrderListener {
        void onOrderUploaded();

        void onOrderUploadedFailed();
    }

    private GooglePay(Activity activity, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Loads the order cache, binds the billing service and asks for the pay config.
     */
    public static void init(Activity activity, PayListener listener) {
        // The instance must exist before connect and the tasks run, because they read it.
        instance = new GooglePay(activity, listener);
        PurchaseOrderCache.init(activity);
        connect(instance);

        JSONObject json = new JSONObject();
        try {
            json.put("pn", activity.getPackageName());
            json.put("uId", Tools.getUserId(activity));
        } catch (Exception ignored) {
        }
        NetWorkHelper.makeHttpPostRequest(activity, NetWorkHelper.log1("pay.config.url"), json, new ConfigRequestListener(instance));
    }

    /**
     * Before the connection is up the product is kept as pending and bought once it is.
     */
    public static void payForProduct(String productId, boolean subs) {
        // Calling this before init throws NullPointerException at instance.
        GooglePay.productId = productId;
        instance.subsPurchase = subs;
        // The product is pending only when the service is not yet connected.
        instance.pendingProduct = instance.connected ? null : productId;
        new Thread(new BillingCheckTask(instance, productId, Tools.getUserId(instance.activity))).start();
    }

    public static void requestProducts(ArrayList inAppSkus, ArrayList subsSkus) {
        new Thread(new ProductRequestTask(inAppSkus, subsSkus)).start();
    }

    public static void querySubs() {
        new Thread(new QuerySubsTask()).start();
    }

    public static void consume(String token) {
        new Thread(new ConsumePurchaseTask(token)).start();
    }

    public static void setOrderListener(OrderListener listener) {
        orderListener = listener;
    }

    /**
     * A paid purchase is added to the order cache and uploaded before the listener hears it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to the game's own activities.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        String purchase = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // A cancelled flow and a missing purchase extra are both reported as "canceled".
        if (resultCode != Activity.RESULT_OK || purchase == null) {
            purchaseFailed(instance, productId, "canceled");
            return;
        }
        // The order is cached before the upload so the upload finds it. The listener hears only
        // after both.
        PurchaseOrderCache.addOrder(purchase);
        PurchaseOrderCache.uploadPendingOrders(instance.activity);
        if (instance.listener != null) {
            instance.listener.onPurchaseSuccess(purchase);
        }
    }

    public static GooglePay getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        // Returns false before init.
        return instance != null && (instance.activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static PayListener getListener(GooglePay pay) {
        return pay.listener;
    }

    public static OrderListener getOrderListener() {
        return orderListener;
    }

    public static Context getContext(GooglePay pay) {
        return pay.activity;
    }

    public static boolean isConnected(GooglePay pay) {
        return pay.connected;
    }

    public static void setConnected(GooglePay pay, boolean connected) {
        pay.connected = connected;
    }

    /**
     * Binds once; Android connects again by itself after the service goes away.
     */
    public static synchronized void connect(GooglePay pay) {
        // A non-null connection means the bind was already requested. The method is synchronized
        // so two callers cannot bind twice.
        if (pay.connection == null) {
            pay.connection = new BillingServiceConnection(pay);
            // setPackage makes the intent explicit, which bindService requires from Android 5 on.
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
            pay.activity.bindService(intent, pay.connection, Context.BIND_AUTO_CREATE);
        }
    }

    public static IInAppBillingService getBillingService(GooglePay pay) {
        return pay.billingService;
    }

    public static void setBillingService(GooglePay pay, IInAppBillingService billingService) {
        pay.billingService = billingService;
    }

    public static boolean isSubsSupported(GooglePay pay) {
        return pay.subsSupported;
    }

    public static void setSubsSupported(GooglePay pay, boolean subsSupported) {
        pay.subsSupported = subsSupported;
    }

    public static boolean isSubsPurchase(GooglePay pay) {
        return pay.subsPurchase;
    }

    public static String getProductId() {
        return productId;
    }

    public static String getPendingProduct(GooglePay pay) {
        return pay.pendingProduct;
    }

    public static void onBillingConnected(GooglePay pay) {
        PurchaseOrderCache.uploadPendingOrders(pay.activity);
    }

    /**
     * Detail JSON strings for the skus of that type; empty when there is no service or it fails.
     */
    public static ArrayList querySkuDetails(ArrayList skus, String type) {
        ArrayList details = new ArrayList();
        IInAppBillingService service = instance.billingService;
        if (service == null || skus == null || skus.isEmpty()) {
            return details;
        }
        try {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", skus);
            // The first argument is billing API version 3. A RESPONSE_CODE of 0 means success.
            Bundle answer = service.getSkuDetails(3, instance.activity.getPackageName(), type, query);
            if (answer.getInt("RESPONSE_CODE") == 0) {
                details.addAll(answer.getStringArrayList("DETAILS_LIST"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }

    /**
     * The owned subscriptions' purchase JSON strings.
     */
    public static ArrayList querySubsProducts(GooglePay pay) throws RemoteException {
        // This needs the connected service, otherwise it throws NullPointerException. The null
        // continuation token returns only the first page.
        Bundle owned = pay.billingService.getPurchases(3, pay.activity.getPackageName(), "subs", null);
        return owned.getInt("RESPONSE_CODE") == 0 ? owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST") : new ArrayList();
    }

    /**
     * Asks the service for the buy flow and starts it; the result comes back through
     * onActivityResult.
     */
    public static void handlePurchase(GooglePay pay, String productId, String payload) {
        try {
            // The type follows the flag set by the last payForProduct call.
            Bundle buy = pay.billingService.getBuyIntent(3, pay.activity.getPackageName(), productId,
                    pay.subsPurchase ? "subs" : "inapp", payload);
            int response = buy.getInt("RESPONSE_CODE");
            if (response != 0) {
                purchaseFailed(pay, productId, "response " + response);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // The result arrives in the game's onActivityResult with REQUEST_CODE, and the game
            // must forward it here.
            pay.activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // This also catches a missing service or a missing BUY_INTENT. Both are reported as
            // failures with the exception text.
            purchaseFailed(pay, productId, e.toString());
        }
    }

    public static void purchaseFailed(GooglePay pay, String productId, String error) {
        // Clearing the pending product keeps a later connection from buying it.
        pay.pendingProduct = null;
        if (pay.listener != null) {
            pay.listener.onPurchaseFailed(productId, error);
        }
    }

    public static void logStep(String key, String value) {
        Log.d("GooglePay", key + ": " + value);
    }
}
