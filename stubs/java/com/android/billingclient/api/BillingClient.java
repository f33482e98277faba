// Stand-in for Play Billing's BillingClient: there is no Play Store service here. It sells from its own
// product list and nobody pays: a launched purchase flow stays open for FLOW_MS, then ends USER_CANCELED.
// Only tests call completePurchase(), which pays in the open flow as a buying user would.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int FEATURE_NOT_SUPPORTED = -2;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String IN_APP_ITEMS_ON_VR = "inAppItemsOnVr";
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    // What this store sells and which features it supports.
    private static final List<SkuDetails> PRODUCTS =
            Collections.singletonList(new SkuDetails("camera_sponsor_us", SkuType.INAPP, "$0.99"));
    private static final List<String> FEATURES = Collections.singletonList(FeatureType.IN_APP_ITEMS_ON_VR);

    // How long the purchase screen stays open before the user leaves it.
    private static final long FLOW_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;
    private final Set<String> ownedTokens = new HashSet<>();
    private boolean connected;
    private SkuDetails flowSku;
    private final Runnable cancelFlow = () -> {
        flowSku = null;
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
    };

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        // Nothing is ever pending here: a purchase is paid or cancelled at once.
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // No checks here: the library's build throws when no listener was set or
            // enablePendingPurchases was not called.
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always succeeds on a later main-thread turn, and onBillingServiceDisconnected is
        // never called, as no service can drop.
        main.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    // Ends the connection; answers not yet delivered are dropped.
    public void endConnection() {
        connected = false;
        flowSku = null;
        main.removeCallbacksAndMessages(null);
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return disconnected();
        }
        return FEATURES.contains(feature) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Not supported: " + feature);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener skuListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails product : PRODUCTS) {
            if (product.type.equals(params.skuType) && params.skusList.contains(product.getSku())) {
                found.add(product);
            }
        }
        BillingResult result = connected ? new BillingResult(BillingResponseCode.OK, "") : disconnected();
        main.post(() -> skuListener.onSkuDetailsResponse(result, connected ? found : null));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return disconnected();
        }
        // No purchase screen is shown and the activity goes unused; the library opens Play's
        // purchase screen over it.
        flowSku = params.skuDetails;
        main.postDelayed(cancelFlow, FLOW_MS);
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Only tests call this: the user pays in the open purchase flow. */
    public void completePurchase() {
        if (flowSku == null) {
            throw new IllegalStateException("No purchase flow is open");
        }
        main.removeCallbacks(cancelFlow);
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), flowSku.getSku(), UUID.randomUUID().toString());
        flowSku = null;
        ownedTokens.add(purchase.getPurchaseToken());
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                Collections.singletonList(purchase)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult result = !connected ? disconnected()
                : ownedTokens.remove(params.purchaseToken) ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Not owned: " + params.purchaseToken);
        main.post(() -> consumeListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
    }
}
