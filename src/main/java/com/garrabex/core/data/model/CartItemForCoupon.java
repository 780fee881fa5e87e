package com.garrabex.core.data.model;

import u6.c_2;

/**
 * A single cart line as sent to coupon validation.
 */
public class CartItemForCoupon {

    @c_2("productId")
    private final String productId;

    @c_2("productShortId")
    private final int productShortId;

    /**
     * The caller's array is stored without a copy, so changing it afterwards changes this object.
     */
    @c_2("categoryIds")
    private final long[] categoryIds;

    @c_2("price")
    private final double price;

    /**
     * All four values are fixed here and there are no getters.
     */
    public CartItemForCoupon(String productId, int productShortId,
                             long[] categoryIds, double price) {
        this.productId = productId;
        this.productShortId = productShortId;
        this.categoryIds = categoryIds;
        this.price = price;
    }
}
