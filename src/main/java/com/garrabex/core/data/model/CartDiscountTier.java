/*
 * One cart discount tier as read by Gson. Each threshold and discount comes as a pair, one for INR
 * and one for USD, plus a minimum product count. This class does not pick which pair to use or
 * test whether a cart qualifies.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CartDiscountTier {

    @SerializedName("id")
    private int id;

    @SerializedName("minOrderValueInr")
    private double minOrderValueInr;

    @SerializedName("minOrderValueUsd")
    private double minOrderValueUsd;

    /**
     * Reads as 0 when absent.
     */
    @SerializedName("minProducts")
    private int minProducts;

    @SerializedName("discountInr")
    private double discountInr;

    @SerializedName("discountUsd")
    private double discountUsd;

    @SerializedName("description")
    private String description;

    public int getId() { return id; }
    public double getMinOrderValueInr() { return minOrderValueInr; }
    public double getMinOrderValueUsd() { return minOrderValueUsd; }
    public int getMinProducts() { return minProducts; }
    public double getDiscountInr() { return discountInr; }
    public double getDiscountUsd() { return discountUsd; }
    public String getDescription() { return description; }
}
