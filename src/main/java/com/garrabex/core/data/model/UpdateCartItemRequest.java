/*
 * Gson request body with one final int quantity. No range check is done here.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class UpdateCartItemRequest {
    @SerializedName("quantity") private final int quantity;
    public UpdateCartItemRequest(int quantity) { this.quantity = quantity; }
}
