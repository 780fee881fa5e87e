/*
 * Request body carrying the app's order id together with the Razorpay order id, payment id and
 * signature strings. All four are set once in the constructor and, with no getters, reach the
 * server only through Gson serialization.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RazorpayVerifyRequest {
    @SerializedName("ourOrderId")
    private final String ourOrderId;
    @SerializedName("razorpayOrderId")
    private final String razorpayOrderId;
    @SerializedName("razorpayPaymentId")
    private final String razorpayPaymentId;
    @SerializedName("razorpaySignature")
    private final String razorpaySignature;

    public RazorpayVerifyRequest(String ourOrderId, String razorpayOrderId, String razorpayPaymentId, String razorpaySignature) {
        this.ourOrderId = ourOrderId;
        this.razorpayOrderId = razorpayOrderId;
        this.razorpayPaymentId = razorpayPaymentId;
        this.razorpaySignature = razorpaySignature;
    }
}
