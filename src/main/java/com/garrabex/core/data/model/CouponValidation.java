/*
 * Outcome of checking a coupon, read by Gson: a validity flag, a message, the percentage, the
 * eligible cart value, the computed and maximum discounts, and the coupon's id and code. All
 * amounts are taken as sent; nothing here recomputes or caps the discount.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Result of a coupon validation call.
 */
public class CouponValidation {

    /**
     * Reads false when the key is missing, so an incomplete reply counts as invalid.
     */
    @SerializedName("isValid")
    private boolean isValid;

    @SerializedName("message")
    private String message;

    @SerializedName("discountPercentage")
    private double discountPercentage;

    @SerializedName("eligibleCartValue")
    private double eligibleCartValue;

    @SerializedName("calculatedDiscount")
    private double calculatedDiscount;

    @SerializedName("maxDiscountValue")
    private double maxDiscountValue;

    @SerializedName("couponId")
    private int couponId;

    @SerializedName("code")
    private String code;

    public boolean isValid() { return isValid; }
    public String getMessage() { return message; }
    public double getDiscountPercentage() { return discountPercentage; }
    public double getEligibleCartValue() { return eligibleCartValue; }
    public double getCalculatedDiscount() { return calculatedDiscount; }
    public double getMaxDiscountValue() { return maxDiscountValue; }
    public int getCouponId() { return couponId; }
    public String getCode() { return code; }
}
