package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Priced checkout as returned for an order. Every breakdown value is held as received, and nothing
 * here checks that amount, subtotal, discounts and taxes add up.
 */
public class PaymentGateway {
    @JsonName("orderId")
    private String orderId;
    @JsonName("paymentGateway")
    private String paymentGateway;
    @JsonName("currency")
    private String currency;
    @JsonName("amount")
    private double amount;
    @JsonName("subtotal")
    private double subtotal;
    @JsonName("discount")
    private double discount;
    @JsonName("couponCode")
    private String couponCode;
    @JsonName("couponDiscount")
    private double couponDiscount;
    @JsonName("autoTierDiscount")
    private double autoTierDiscount;
    @JsonName("tax")
    private double tax;
    @JsonName("sgstAmount")
    private double sgstAmount;
    @JsonName("cgstAmount")
    private double cgstAmount;
    @JsonName("igstAmount")
    private double igstAmount;
    @JsonName("priceChecksum")
    private String priceChecksum;
    @JsonName("paymentStatus")
    private String paymentStatus;
    @JsonName("orderStatus")
    private String orderStatus;
    @JsonName("items")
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
