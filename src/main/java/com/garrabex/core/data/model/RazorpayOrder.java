/*
 * Gson-read details for opening a Razorpay checkout: the gateway's order id, the amount, the
 * currency, the key id, the app's own order id under ourOrderId, customer contact fields and
 * display branding. Missing strings read as null.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RazorpayOrder {
    @SerializedName("razorpayOrderId")
    private String razorpayOrderId;
    /**
     * amountPaise is a whole-number long in the smallest currency unit, so a price of 499.50
     * arrives as 49950, and a missing key reads as 0.
     */
    @SerializedName("amountPaise")
    private long amountPaise;
    @SerializedName("currency")
    private String currency;
    @SerializedName("keyId")
    private String keyId;
    @SerializedName("ourOrderId")
    private String ourOrderId;
    @SerializedName("customerName")
    private String customerName;
    @SerializedName("customerEmail")
    private String customerEmail;
    @SerializedName("customerPhone")
    private String customerPhone;
    @SerializedName("businessName")
    private String businessName;
    @SerializedName("logoUrl")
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
