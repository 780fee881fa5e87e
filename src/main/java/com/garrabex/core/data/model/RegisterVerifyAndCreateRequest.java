package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Carries the same email, phone and captcha fields as RegisterSendOtpRequest, plus both codes.
 * There are no getters, so values are set only here.
 */
public class RegisterVerifyAndCreateRequest {
    @JsonName("fullName")
    private final String fullName;
    @JsonName("email")
    private final String email;
    @JsonName("password")
    private final String password;
    @JsonName("phoneNumber")
    private final String phoneNumber;
    @JsonName("captchaToken")
    private final String captchaToken;
    @JsonName("emailOtp")
    private final String emailOtp;
    @JsonName("phoneOtp")
    private final String phoneOtp;

    /**
     * Seven String parameters: order matters, and a swap still compiles.
     */
    public RegisterVerifyAndCreateRequest(String fullName,
                                          String email,
                                          String password,
                                          String phoneNumber,
                                          String captchaToken,
                                          String emailOtp,
                                          String phoneOtp) {
        this.fullName = fullName;
        this.email = email;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.captchaToken = captchaToken;
        this.emailOtp = emailOtp;
        this.phoneOtp = phoneOtp;
    }
}
