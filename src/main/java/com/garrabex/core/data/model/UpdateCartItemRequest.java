package com.garrabex.core.data.model;

import u6.c_2;

public class UpdateCartItemRequest {
    /**
     * Quantity is passed through unchecked, so zero or negative values are not rejected here.
     */
    @c_2("quantity") private final int quantity;
    public UpdateCartItemRequest(int quantity) { this.quantity = quantity; }
}
