package com.garrabex.core.data.model;

import u6.c_2;

public class LoginOtpVerifyRequest {

    @c_2("identifier")
    private final String identifier;

    @c_2("otp")
    private final String otp;

    /**
     * Both values are fixed at construction and have no getters.
     */
    public LoginOtpVerifyRequest(String identifier, String otp) {
        this.identifier = identifier;
        this.otp = otp;
    }
}
