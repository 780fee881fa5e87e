/*
 * Request body naming a product and how many of it to add to the cart, written by Gson under the
 * names shown.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AddToCartRequest {
    @SerializedName("productId") private final String productId;
    @SerializedName("quantity") private final int quantity;

    public AddToCartRequest(String productId, int quantity) {
        this.productId = productId;
        this.quantity = quantity;
    }
}
