package com.garrabex.core.data.model;

import u6.JsonName;

public class RazorpayVerifyRequest {
    @JsonName("ourOrderId")
    private final String ourOrderId;
    @JsonName("razorpayOrderId")
    private final String razorpayOrderId;
    @JsonName("razorpayPaymentId")
    private final String razorpayPaymentId;
    @JsonName("razorpaySignature")
    private final String razorpaySignature;

    /**
     * All four arguments are Strings, so a swapped order still compiles. Keep ourOrderId,
     * razorpayOrderId, razorpayPaymentId, razorpaySignature in that order.
     */
    public RazorpayVerifyRequest(String ourOrderId, String razorpayOrderId, String razorpayPaymentId, String razorpaySignature) {
        this.ourOrderId = ourOrderId;
        this.razorpayOrderId = razorpayOrderId;
        this.razorpayPaymentId = razorpayPaymentId;
        this.razorpaySignature = razorpaySignature;
    }
}
