// Stand-in for Play Billing's SkuDetails: a product of the stand-in store's list.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    final String type;
    private final String price;

    SkuDetails(String sku, String type, String price) {
        this.sku = sku;
        this.type = type;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    // No discounts here: the original price is the price.
    public String getOriginalPrice() {
        return price;
    }
}
