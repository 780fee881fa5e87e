/*
 * The constructor fixes four values, and Gson writes each under its own JSON key.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A single cart line as sent to coupon validation.
 */
public class CartItemForCoupon {

    @SerializedName("productId")
    private final String productId;

    @SerializedName("productShortId")
    private final int productShortId;

    @SerializedName("categoryIds")
    private final long[] categoryIds;

    @SerializedName("price")
    private final double price;

    public CartItemForCoupon(String productId, int productShortId,
                             long[] categoryIds, double price) {
        this.productId = productId;
        this.productShortId = productShortId;
        // The array reference is stored as given, not copied, so later changes to the caller's
        // array show up when the object is serialized.
        this.categoryIds = categoryIds;
        this.price = price;
    }
}
