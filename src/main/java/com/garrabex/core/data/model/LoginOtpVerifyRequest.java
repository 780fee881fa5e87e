/*
 * Request body pairing an identifier with an OTP string, both fixed at construction for Gson to
 * serialize.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class LoginOtpVerifyRequest {

    @SerializedName("identifier")
    private final String identifier;

    @SerializedName("otp")
    private final String otp;

    public LoginOtpVerifyRequest(String identifier, String otp) {
        this.identifier = identifier;
        this.otp = otp;
    }
}
