package com.garrabex.core.data.model;

import u6.c_2;

/**
 * All amounts are doubles, so sums can show floating-point rounding; for example, 0.1 + 0.2 gives
 * 0.30000000000000004.
 */
public class CartItem {

    @c_2("id")
    private String id;

    @c_2("productId")
    private String productId;

    @c_2("productName")
    private String productName;

    @c_2("productImage")
    private String productImage;

    @c_2("price")
    private double price;

    @c_2("basePrice")
    private double basePrice;

    /**
     * price, basePrice and rate are kept separately. This class derives none of them from another.
     */
    @c_2("rate")
    private double rate;

    @c_2("quantity")
    private int quantity;

    @c_2("isAvailable")
    private boolean isAvailable;

    @c_2("isCombo")
    private boolean isCombo;

    @c_2("isRenewal")
    private boolean isRenewal;

    /**
     * taxAmount is stored as sent and is not computed from taxRate here.
     */
    @c_2("taxRate")
    private double taxRate;

    @c_2("taxAmount")
    private double taxAmount;

    @c_2("renewalDiscountAmount")
    private double renewalDiscountAmount;

    public String getId() { return id; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductImage() { return productImage; }
    public double getPrice() { return price; }
    public double getBasePrice() { return basePrice; }
    public double getRate() { return rate; }
    public int getQuantity() { return quantity; }
    public boolean isAvailable() { return isAvailable; }
    public boolean isCombo() { return isCombo; }
    public boolean isRenewal() { return isRenewal; }
    public double getTaxRate() { return taxRate; }
    public double getTaxAmount() { return taxAmount; }
    public double getRenewalDiscountAmount() { return renewalDiscountAmount; }
}
