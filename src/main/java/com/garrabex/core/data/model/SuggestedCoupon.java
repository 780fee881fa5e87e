/*
 * Coupon data that Gson fills from JSON. It has only getters and does no discount arithmetic.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class SuggestedCoupon {
    @SerializedName("code") private String code;
    @SerializedName("description") private String description;
    /**
     * The percentage and the cap in maxDiscountValue are stored separately; nothing here combines
     * them.
     */
    @SerializedName("discountPercentage") private double discountPercentage;
    /**
     * The expiry stays a raw string and is never compared against the current time here.
     */
    @SerializedName("expiresAt") private String expiresAt;
    @SerializedName("id") private int id;
    @SerializedName("maxDiscountValue") private double maxDiscountValue;

    public String getCode() { return code; }
    public String getDescription() { return description; }
    public double getDiscountPercentage() { return discountPercentage; }
    public String getExpiresAt() { return expiresAt; }
    public int getId() { return id; }
    public double getMaxDiscountValue() { return maxDiscountValue; }
}
