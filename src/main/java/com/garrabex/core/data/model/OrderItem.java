package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Line values are stored as received. Nothing in this class derives total from price, quantity,
 * discount or tax.
 */
public class OrderItem {

    @c_2("id")
    private String id;

    @c_2("productId")
    private String productId;

    @c_2("productName")
    private String productName;

    @c_2("productImage")
    private String productImage;

    @c_2("productSlug")
    private String productSlug;

    /**
     * Primitive doubles read 0 when absent, so a missing price is indistinguishable from a free
     * item.
     */
    @c_2("price")
    private double price;

    @c_2("quantity")
    private int quantity;

    @c_2("discount")
    private double discount;

    @c_2("tax")
    private double tax;

    @c_2("taxRate")
    private double taxRate;

    @c_2("rate")
    private double rate;

    @c_2("total")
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
