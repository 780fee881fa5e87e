/*
 * One line of an order as Gson reads it: product identity and display data, then price, quantity,
 * discount, tax, tax rate, rate and total. The amounts are taken as sent; nothing here computes
 * total from the other values, so they need not agree.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class OrderItem {

    @SerializedName("id")
    private String id;

    @SerializedName("productId")
    private String productId;

    @SerializedName("productName")
    private String productName;

    @SerializedName("productImage")
    private String productImage;

    @SerializedName("productSlug")
    private String productSlug;

    /**
     * Amounts are doubles, so they carry binary floating-point rounding, and each reads 0 when
     * absent.
     */
    @SerializedName("price")
    private double price;

    @SerializedName("quantity")
    private int quantity;

    @SerializedName("discount")
    private double discount;

    @SerializedName("tax")
    private double tax;

    @SerializedName("taxRate")
    private double taxRate;

    @SerializedName("rate")
    private double rate;

    @SerializedName("total")
    private double total;

    public String getId()           { return id; }
    public String getProductId()    { return productId; }
    public String getProductName()  { return productName; }
    public String getProductImage() { return productImage; }
    public String getProductSlug()  { return productSlug; }
    public double getPrice()        { return price; }
    public int getQuantity()        { return quantity; }
    public double getDiscount()     { return discount; }
    public double getTax()          { return tax; }
    public double getTaxRate()      { return taxRate; }
    public double getRate()         { return rate; }
    public double getTotal()        { return total; }
}
