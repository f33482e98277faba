// Stand-in for Play Billing's Purchase: a paid product and the token that consumes it.
package com.android.billingclient.api;

public class Purchase {
    private final String orderId;
    private final String sku;
    private final String purchaseToken;

    Purchase(String orderId, String sku, String purchaseToken) {
        this.orderId = orderId;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public String getOriginalJson() {
        // Only three fields; the library's JSON also has purchaseTime, purchaseState and more.
        return "{\"orderId\":\"" + orderId + "\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    // Unsigned: there is no Play signing key here.
    public String getSignature() {
        return null;
    }
}
