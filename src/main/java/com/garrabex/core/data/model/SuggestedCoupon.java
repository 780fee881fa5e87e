package com.garrabex.core.data.model;

import u6.c_2;

public class SuggestedCoupon {
    @c_2("code") private String code;
    @c_2("description") private String description;
    /**
     * Percentage and cap are primitive doubles, so an absent value reads as 0.0, the same as an
     * explicit zero.
     */
    @c_2("discountPercentage") private double discountPercentage;
    /**
     * Expiry stays an unparsed string.
     */
    @c_2("expiresAt") private String expiresAt;
    @c_2("id") private int id;
    @c_2("maxDiscountValue") private double maxDiscountValue;

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public double getDiscountPercentage() { return discountPercentage; }
    public String getExpiresAt() { return expiresAt; }
    public int getId() { return id; }
    public double getMaxDiscountValue() { return maxDiscountValue; }
}
