/*
 * Request body for starting checkout. The constructor fixes coupon code, payment gateway,
 * affiliate code, GSTIN and billing state, and Gson writes each under its own key. No value is
 * checked or changed here, so empty or null inputs reach serialization unchanged.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CheckoutRequest {

    @SerializedName("couponCode")
    private final String couponCode;

    @SerializedName("paymentGateway")
    private final String paymentGateway;

    @SerializedName("affiliateCode")
    private final String affiliateCode;

    @SerializedName("gstin")
    private final String gstin;

    @SerializedName("billingState")
    private final String billingState;

    public CheckoutRequest(String couponCode, String paymentGateway,
                           String affiliateCode, String gstin, String billingState) {
        this.couponCode = couponCode;
        this.paymentGateway = paymentGateway;
        this.affiliateCode = affiliateCode;
        this.gstin = gstin;
        this.billingState = billingState;
    }
}
