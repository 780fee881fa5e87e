package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Details needed to open a Razorpay checkout for one of this app's orders.
 */
public class RazorpayOrder {
    @JsonName("razorpayOrderId")
    private String razorpayOrderId;
    /**
     * Whole-number amount in paise: 499.50 rupees is 49950.
     */
    @JsonName("amountPaise")
    private long amountPaise;
    @JsonName("currency")
    private String currency;
    @JsonName("keyId")
    private String keyId;
    /**
     * This is distinct from razorpayOrderId; RazorpayVerifyRequest carries both.
     */
    @JsonName("ourOrderId")
    private String ourOrderId;
    @JsonName("customerName")
    private String customerName;
    @JsonName("customerEmail")
    private String customerEmail;
    @JsonName("customerPhone")
    private String customerPhone;
    @JsonName("businessName")
    private String businessName;
    @JsonName("logoUrl")
    private String logoUrl;

    public String getRazorpayOrderId() { return razorpayOrderId; }
    public long getAmountPaise() { return amountPaise; }
    public String getCurrency() { return currency; }
    public String getKeyId() { return keyId; }
    public String getOurOrderId() { return ourOrderId; }
    public String getCustomerName() { return customerName; }
    public String getCustomerEmail() { return customerEmail; }
    public String getCustomerPhone() { return customerPhone; }
    public String getBusinessName() { return businessName; }
    public String getLogoUrl() { return logoUrl; }
}
