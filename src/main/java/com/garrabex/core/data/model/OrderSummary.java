/*
 * Holds one order as read from JSON by Gson, which fills each private field through the
 * @SerializedName key above it. Callers read the values through plain getters, and nothing here
 * computes or checks them. A key absent from the JSON leaves its field at the Java default: a
 * missing amount reads as 0.0, a missing count as 0, a missing flag as false, and a missing string
 * or list as null.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OrderSummary {
    @SerializedName("id")
    private String id;
    @SerializedName("invoiceNumber")
    private String invoiceNumber;
    @SerializedName("createdAt")
    private String createdAt;
    /**
     * The four amounts are stored as sent, and no line here relates grandTotal to total, tax or
     * discount, so each is taken as the server gave it.
     */
    @SerializedName("total")
    private double total;
    @SerializedName("tax")
    private double tax;
    @SerializedName("discount")
    private double discount;
    @SerializedName("grandTotal")
    private double grandTotal;
    @SerializedName("currency")
    private String currency;
    @SerializedName("itemCount")
    private int itemCount;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("paymentStatus")
    private String paymentStatus;
    @SerializedName("paymentGateway")
    private String paymentGateway;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("productNames")
    private List<String> productNames;
    @SerializedName("items")
    private List<OrderItem> items;
    @SerializedName("isFree")
    private boolean isFree;

    public String getId() { return id; }
    public String getInvoiceNumber() { return invoiceNumber; }
    public String getCreatedAt() { return createdAt; }
    public double getTotal() { return total; }
    public double getTax() { return tax; }
    public double getDiscount() { return discount; }
    public double getGrandTotal() { return grandTotal; }
    public String getCurrency() { return currency; }
    public int getItemCount() { return itemCount; }
    public String getOrderStatus() { return orderStatus; }
    public String getPaymentStatus() { return paymentStatus; }
    public String getPaymentGateway() { return paymentGateway; }
    public String getTransactionId() { return transactionId; }
    public String getCouponCode() { return couponCode; }
    /**
     * Both list getters return the field itself, so they may be null when the key was missing, and
     * changes a caller makes to a returned list show up in this object.
     */
    public List<String> getProductNames() { return productNames; }
    public List<OrderItem> getItems() { return items; }
    public boolean isFree() { return isFree; }
}
