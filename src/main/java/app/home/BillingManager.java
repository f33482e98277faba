/*
 * Drives one in-app purchase through the Play Billing client. startConnection builds a client with
 * this object as the purchase listener, and once setup succeeds queryProducts fetches details for
 * the single product "camera_sponsor_us" and, if the feature check passes, hands them to
 * launchBillingFlow. The Play purchase screen reports back through onPurchasesUpdated, which
 * consumes every returned purchase with consumePurchase and shows a success toast. All methods
 * share the billingClient field, so startConnection must run before any other call, and
 * endConnection closes that same client.
 */
package app.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import com.mm.basic.CameraApplication;
import com.mm.corelogic.R;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Set only by startConnection; it is null until then and is replaced by a new client on each
     * later call.
     */
    public BillingClient billingClient;

    public void startConnection(Activity activity) {
        Log.e("linzi:", "--------startConnection--------");
        // The activity serves as the builder's context, and the same activity is captured for the
        // later product query and purchase launch.
        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Registers this manager so that purchase results arrive in onPurchasesUpdated.
        builder.setListener(this);

        builder.enablePendingPurchases();
        billingClient = builder.build();

        // Connecting is asynchronous, so the product query has to wait for onBillingSetupFinished
        // rather than run right after this call.
        billingClient.startConnection(new BillingClientStateListener()  {
            @Override
            public void onBillingServiceDisconnected() {
                Log.e("linzi:", "--------onBillingServiceDisconnected--------");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the library's OK code; with any other code no query or
                // purchase happens and only the logs below run.
                if (billingResult.getResponseCode() == 0) {
                    queryProducts(activity);
                }
                Log.e("linzi:", "billingResult.getDebugMessage():" + billingResult.getDebugMessage());
                Log.e("linzi:", "--------onBillingSetupFinished--------" + billingResult.getResponseCode());

            }
        });
    }

    /**
     * The null check lets this run before startConnection without failing.
     */
    public void endConnection() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Logger.log("linzi:", "--------onPurchasesUpdated--------");
        // Purchases are handled only for code 0 with a non-null list; code 1, the library's
        // user-cancel code, and every other code only log.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e("linzi:", "purchase:" + purchase.getOrderId());
                Log.e("linzi:", "sku:" + purchase.getSku());
                Log.e("linzi:", "json:" + purchase.getOriginalJson());
                Log.e("linzi:", "rsa:" + purchase.getSignature());
                // Each purchase is consumed at once, which in the Play Billing model lets the same
                // product be bought again; the toast shows once per purchase, before the consume
                // result arrives.
                consumePurchase(purchase.getPurchaseToken(), purchase.getDeveloperPayload());
                ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(CameraApplication.getInstance(), R.string.payment_successful));

            }
        } else if (billingResult.getResponseCode() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("linzi:", "cancel purchase...");
        } else {
            Log.e("linzi:", "other error" + billingResult.getDebugMessage());
            // Handle any other error codes.
        }
    }

    /**
     * Needs a connected client, which is why startConnection calls it from the setup callback.
     * Only the "inapp" type is requested, so a subscription with this id would not come back.
     */
    public final void queryProducts(final Activity activity) {
        List<String> skuList = new ArrayList<>();
        skuList.add("camera_sponsor_us");
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType("inapp");
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A non-OK code or a null list ends the flow with nothing but the log.
                if (billingResult.getResponseCode() == 0) {
                    if (skuDetailsList != null) {
                        Log.e("linzi:", "querySkuDetailsAsync skuDetailsList:" + skuDetailsList.size());
                        for (SkuDetails skuDetails : skuDetailsList) {
                            String sku = skuDetails.getSku();
                            String price = skuDetails.getPrice();
                            String originalPrice = skuDetails.getOriginalPrice();
                            Log.e("linzi:", "sku:" + sku + " price:" + price + ", originalPrice:" + originalPrice);

                            // Only the matching product id starts a purchase; with a one-item
                            // query list this is the one entry expected.
                            if (TextUtils.equals(sku, "camera_sponsor_us")) {
                                // The feature check is synchronous, and only response code 0 leads
                                // on to the purchase screen.
                                BillingResult billingResult2 = getBillingClient(BillingManager.this).isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR);
                                if (billingResult2.getResponseCode() == 0) {
                                    // In-app items are supported.
                                    launchBillingFlow(activity, skuDetails);

                                } else {
                                    // Any non-zero feature response shows this toast, and no
                                    // purchase starts.
                                    ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(CameraApplication.getInstance(), R.string.google_play_version_lower));

                                }

                            }
                        }
                    }

                }
            }
        });
    }


    /**
     * Both branches post the same work to a main-thread Handler, so the purchase screen always
     * opens on a later pass of the main loop, even when this method is already called on the main
     * thread.
     */
    public final void launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(skuDetails);
                    BillingFlowParams billingParams = builder.build();
                    // The returned code only says whether the screen could be shown; the purchase
                    // outcome arrives later through onPurchasesUpdated.
                    BillingResult result = getBillingClient(BillingManager.this).launchBillingFlow(activity, billingParams);
                    Log.e("linzi:", "launchBillingFlow result:" + result.getResponseCode());
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    builder.setSkuDetails(skuDetails);
                    BillingFlowParams billingParams = builder.build();
                    BillingResult result = getBillingClient(BillingManager.this).launchBillingFlow(activity, billingParams);
                    Log.e("linzi:", "launchBillingFlow result:" + result.getResponseCode());
                }
            });
        }

    }

    /**
     * Called for each successful purchase from onPurchasesUpdated; the token identifies the
     * purchase to consume.
     */
    public final void consumePurchase(String token, String developerPayload) {
        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
        builder.setPurchaseToken(token);
        builder.setDeveloperPayload(developerPayload);
        ConsumeParams consumeParams = builder.build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                // Only success is logged; a failed consume is not retried here.
                if (billingResult.getResponseCode() == 0) {
                    Log.e("linzi:", "onConsumeResponse ok...");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Static accessor used by the anonymous callbacks; it returns the field as it is at call time,
     * so a later startConnection changes the client they get.
     */
    public static BillingClient getBillingClient(BillingManager billingManager) {
        return billingManager.billingClient;
    }
}
