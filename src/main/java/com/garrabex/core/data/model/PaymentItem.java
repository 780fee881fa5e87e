/*
 * One priced line of a PaymentGateway items list, read from JSON by Gson; a missing price reads as
 * 0.0.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class PaymentItem {
    @SerializedName("productName")
    private String productName;
    @SerializedName("price")
    private double price;

    public String getProductName() { return productName; }
    public double getPrice() { return price; }
}
