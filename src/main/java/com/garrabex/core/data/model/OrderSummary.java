package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Order as returned in listings. Nothing here assigns the fields, so any value absent from the
 * source keeps its Java default: null for text and lists, 0 for amounts and counts, and false for
 * isFree.
 */
public class OrderSummary {
    @JsonName("id")
    private String id;
    @JsonName("invoiceNumber")
    private String invoiceNumber;
    @JsonName("createdAt")
    private String createdAt;
    @JsonName("total")
    private double total;
    @JsonName("tax")
    private double tax;
    @JsonName("discount")
    private double discount;
    /**
     * grandTotal is taken as given. It is not derived here from total, tax and discount.
     */
    @JsonName("grandTotal")
    private double grandTotal;
    @JsonName("currency")
    private String currency;
    @JsonName("itemCount")
    private int itemCount;
    @JsonName("orderStatus")
    private String orderStatus;
    @JsonName("paymentStatus")
    private String paymentStatus;
    @JsonName("paymentGateway")
    private String paymentGateway;
    @JsonName("transactionId")
    private String transactionId;
    @JsonName("couponCode")
    private String couponCode;
    @JsonName("productNames")
    private List<String> productNames;
    @JsonName("items")
    private List<OrderItem> items;
    @JsonName("isFree")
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
    public List<String> getProductNames() { return productNames; }
    public List<OrderItem> getItems() { return items; }
    public boolean isFree() { return isFree; }
}
