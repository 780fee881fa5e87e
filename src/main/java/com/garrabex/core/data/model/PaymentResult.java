package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The order's state after a payment was verified or failed.
 */
public class PaymentResult {
    @SerializedName("orderId") private String orderId;
    @SerializedName("status") private String status;

    public String getOrderId() { return orderId; }
    public String getStatus() { return status; }
}
