/*
 * Gson fills this object from one JSON response by matching each @SerializedName key, and callers
 * read it only through getters. It is therefore a read-only view of an order's pricing with no
 * arithmetic of its own. Missing keys leave amounts at 0.0 and strings or the item list at null.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PaymentGateway {
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("paymentGateway")
    private String paymentGateway;
    @SerializedName("currency")
    private String currency;
    @SerializedName("amount")
    private double amount;
    @SerializedName("subtotal")
    private double subtotal;
    /**
     * discount, couponDiscount and autoTierDiscount arrive as three separate values, and nothing
     * here adds them up or checks that they agree, so whichever one a caller shows is taken as
     * sent.
     */
    @SerializedName("discount")
    private double discount;
    @SerializedName("couponCode")
    private String couponCode;
    @SerializedName("couponDiscount")
    private double couponDiscount;
    @SerializedName("autoTierDiscount")
    private double autoTierDiscount;
    @SerializedName("tax")
    private double tax;
    /**
     * The tax parts are kept beside tax exactly as received, and this class neither sums
     * sgstAmount, cgstAmount and igstAmount nor compares them with tax.
     */
    @SerializedName("sgstAmount")
    private double sgstAmount;
    @SerializedName("cgstAmount")
    private double cgstAmount;
    @SerializedName("igstAmount")
    private double igstAmount;
    /**
     * priceChecksum is held as an opaque string and returned unchanged by its getter; no code here
     * computes or compares it.
     */
    @SerializedName("priceChecksum")
    private String priceChecksum;
    @SerializedName("paymentStatus")
    private String paymentStatus;
    @SerializedName("orderStatus")
    private String orderStatus;
    /**
     * Each element is a PaymentItem holding a product name and a price, and the list is null if
     * the JSON had no items key.
     */
    @SerializedName("items")
    private List<PaymentItem> items;

    public String getOrderId() { return orderId; }
    public String getPaymentGateway() { return paymentGateway; }
    public String getCurrency() { return currency; }
    public double getAmount() { return amount; }
    public double getSubtotal() { return subtotal; }
    public double getDiscount() { return discount; }
    public String getCouponCode() { return couponCode; }
    public double getCouponDiscount() { return couponDiscount; }
    public double getAutoTierDiscount() { return autoTierDiscount; }
    public double getTax() { return tax; }
    public double getSgstAmount() { return sgstAmount; }
    public double getCgstAmount() { return cgstAmount; }
    public double getIgstAmount() { return igstAmount; }
    public String getPriceChecksum() { return priceChecksum; }
    public String getPaymentStatus() { return paymentStatus; }
    public String getOrderStatus() { return orderStatus; }
    public List<PaymentItem> getItems() { return items; }
}
