/*
 * Immutable Gson request body that sends a coupon code with the cart currency and cart items for
 * checking.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ValidateCouponRequest {
    @SerializedName("code") private final String code;
    @SerializedName("cartCurrency") private final String cartCurrency;
    /**
     * The list reference is stored as given. Gson serializes whatever the list holds when it is
     * written out.
     */
    @SerializedName("cartItems") private final List<CartItemForCoupon> cartItems;

    public ValidateCouponRequest(String code, String cartCurrency, List<CartItemForCoupon> cartItems) {
        this.code = code;
        this.cartCurrency = cartCurrency;
        this.cartItems = cartItems;
    }
}
