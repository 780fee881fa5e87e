/*
 * One cart line as read by Gson: product identity and image, prices, quantity, availability, combo
 * and renewal flags, tax figures and a renewal discount. Every amount is stored exactly as sent,
 * and no getter derives one value from another. So price, basePrice, rate and taxAmount agree only
 * if the sender made them agree.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CartItem {

    @SerializedName("id")
    private String id;

    @SerializedName("productId")
    private String productId;

    @SerializedName("productName")
    private String productName;

    @SerializedName("productImage")
    private String productImage;

    /**
     * All money and rate fields are primitive doubles, so a missing key reads as 0.0 rather than
     * null.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("basePrice")
    private double basePrice;

    @SerializedName("rate")
    private double rate;

    @SerializedName("quantity")
    private int quantity;

    /**
     * isAvailable, isCombo and isRenewal read as false when the JSON leaves them out.
     */
    @SerializedName("isAvailable")
    private boolean isAvailable;

    @SerializedName("isCombo")
    private boolean isCombo;

    @SerializedName("isRenewal")
    private boolean isRenewal;

    @SerializedName("taxRate")
    private double taxRate;

    @SerializedName("taxAmount")
    private double taxAmount;

    @SerializedName("renewalDiscountAmount")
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
