package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Holds email, phone and captcha token as given, and either contact may be null.
 */
public class RegisterSendOtpRequest {
    @JsonName("email")
    private final String email;
    @JsonName("phoneNumber")
    private final String phoneNumber;
    @JsonName("captchaToken")
    private final String captchaToken;

    public RegisterSendOtpRequest(String email, String phoneNumber, String captchaToken) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.captchaToken = captchaToken;
    }
}
