package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of an order's status history.
 */
public class OrderStatus {
    @SerializedName("status") private String status;
    @SerializedName("createdAt") private String createdAt;

    public String getStatus() { return status; }
    public String getCreatedAt() { return createdAt; }
}
