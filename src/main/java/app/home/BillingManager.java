package app.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import app.util.Logger;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import b.a.a.a.d_2;
import b.a.a.a.e_2;
import b.a.a.a.g_2;
import b.a.a.a.h_2;
import b.a.a.a.j;
import b.a.a.a.k;
import b.a.a.a.l;
import b.a.a.a.m;
import b.a.a.a.n;

import com.mm.basic.CameraApplication;
import com.mm.corelogic.R;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements k {

    public b.a.a.a.b_2 billingClient;

    public void startConnection(Activity activity) {
        Log.e("linzi:", "--------startConnection--------");
        b.a.a.a.b_2.b_3 builder = b.a.a.a.b_2.a(activity);
        builder.a(this);

        builder.b();
        billingClient = builder.a();

        billingClient.a(new b.a.a.a.c_2()  {
            @Override
            public void a() {
                Log.e("linzi:", "--------onBillingServiceDisconnected--------");
            }

            @Override
            public void a(e_2 billingResult) {
                if (billingResult.b() == 0) {
                    queryProducts(activity);
                }
                Log.e("linzi:", "billingResult.getDebugMessage():" + billingResult.a());
                Log.e("linzi:", "--------onBillingSetupFinished--------" + billingResult.b());

            }
        });
    }

    public void endConnection() {
        if (billingClient != null) {
            billingClient.a();
        }
    }


    @Override
    public void a(e_2 billingResult, List<j> purchases) {
        Logger.logWithTag("linzi:", "--------onPurchasesUpdated--------");
        if (billingResult.b() == 0 && purchases != null) {
            for (j purchase : purchases) {
                Log.e("linzi:", "purchase:" + purchase.b());
                Log.e("linzi:", "sku:" + purchase.f());
                Log.e("linzi:", "json:" + purchase.c());
                Log.e("linzi:", "rsa:" + purchase.e());
                consumePurchase(purchase.d(), purchase.a());
                ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(CameraApplication.getInstance(), R.string.payment_successful));

            }
        } else if (billingResult.b() == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.e("linzi:", "cancel purchase...");
        } else {
            Log.e("linzi:", "other error" + billingResult.a());
            // Handle any other error codes.
        }
    }

    public final void queryProducts(final Activity activity) {
        List<String> skuList = new ArrayList<>();
        skuList.add("camera_sponsor_us");
        m.b_2 builder = m.c();
        builder.a(skuList);
        builder.a("inapp");
        billingClient.a(builder.a(), new n() {
            @Override
            public void a(e_2 billingResult, List<l> skuDetailsList) {
                if (billingResult.b() == 0) {
                    if (skuDetailsList != null) {
                        Log.e("linzi:", "querySkuDetailsAsync skuDetailsList:" + skuDetailsList.size());
                        for (l skuDetails : skuDetailsList) {
                            String sku = skuDetails.c();
                            String price = skuDetails.b();
                            String originalPrice = skuDetails.a();
                            Log.e("linzi:", "sku:" + sku + " price:" + price + ", originalPrice:" + originalPrice);

                            if (TextUtils.equals(sku, "camera_sponsor_us")) {
                                e_2 billingResult2 = getBillingClient(BillingManager.this).a("inAppItemsOnVr");
                                if (billingResult2.b() == 0) {
                                    // In-app items are supported.
                                    launchBillingFlow(activity, skuDetails);

                                } else {
                                    ToastUtils.show(CameraApplication.getInstance(), ResourceUtils.getString(CameraApplication.getInstance(), R.string.google_play_version_lower));

                                }

                            }
                        }
                    }

                }
            }
        });
    }


    public final void launchBillingFlow(Activity activity, l skuDetails) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    d_2.b_2 builder = d_2.k();
                    builder.a(skuDetails);
                    d_2 billingParams = builder.a();
                    e_2 result = getBillingClient(BillingManager.this).a(activity, billingParams);
                    Log.e("linzi:", "launchBillingFlow result:" + result.b());
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    d_2.b_2 builder = d_2.k();
                    builder.a(skuDetails);
                    d_2 billingParams = builder.a();
                    e_2 result = getBillingClient(BillingManager.this).a(activity, billingParams);
                    Log.e("linzi:", "launchBillingFlow result:" + result.b());
                }
            });
        }

    }

    public final void consumePurchase(String token, String developerPayload) {
        g_2.b_2 builder = g_2.c();
        builder.b(token);
        builder.a(developerPayload);
        g_2 consumeParams = builder.a();

        h_2 listener = new h_2() {
            @Override
            public void a(e_2 billingResult, String outToken) {
                if (billingResult.b() == 0) {
                    Log.e("linzi:", "onConsumeResponse ok...");
                }
            }
        };

        billingClient.a(consumeParams, listener);
    }

    public static b.a.a.a.b_2 getBillingClient(BillingManager billingManager) {
        return billingManager.billingClient;
    }
}
