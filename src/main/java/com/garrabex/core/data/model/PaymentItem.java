package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One priced line of a checkout; price reads 0 when absent.
 */
public class PaymentItem {
    @JsonName("productName")
    private String productName;
    @JsonName("price")
    private double price;

    public String getProductName() { return productName; }
    public double getPrice() { return price; }
}
