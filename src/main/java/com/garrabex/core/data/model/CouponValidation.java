package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Result of a coupon validation call.
 */
public class CouponValidation {

    /**
     * The amounts default to 0.0 when absent, so read them only after checking isValid.
     */
    @c_2("isValid")
    private boolean isValid;

    @c_2("message")
    private String message;

    @c_2("discountPercentage")
    private double discountPercentage;

    @c_2("eligibleCartValue")
    private double eligibleCartValue;

    @c_2("calculatedDiscount")
    private double calculatedDiscount;

    /**
     * discountPercentage, calculatedDiscount and maxDiscountValue are held separately. No cap is
     * applied in this class.
     */
    @c_2("maxDiscountValue")
    private double maxDiscountValue;

    /**
     * This is a primitive int, so it reads as 0 when absent.
     */
    @c_2("couponId")
    private int couponId;

    @c_2("code")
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
