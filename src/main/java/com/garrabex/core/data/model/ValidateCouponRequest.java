package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class ValidateCouponRequest {
    @c_2("code") private final String code;
    @c_2("cartCurrency") private final String cartCurrency;
    /**
     * Keeps the caller's list reference as given, so later changes to that list show through.
     */
    @c_2("cartItems") private final List<CartItemForCoupon> cartItems;

    public ValidateCouponRequest(String code, String cartCurrency, List<CartItemForCoupon> cartItems) {
        this.code = code;
        this.cartCurrency = cartCurrency;
        this.cartItems = cartItems;
    }
}
