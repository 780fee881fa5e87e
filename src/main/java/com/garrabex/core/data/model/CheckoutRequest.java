package com.garrabex.core.data.model;

import u6.c_2;

/**
 * The constructor accepts null for any of the five values. All are fixed afterwards and have no
 * getters.
 */
public class CheckoutRequest {

    @c_2("couponCode")
    private final String couponCode;

    @c_2("paymentGateway")
    private final String paymentGateway;

    @c_2("affiliateCode")
    private final String affiliateCode;

    @c_2("gstin")
    private final String gstin;

    @c_2("billingState")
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
