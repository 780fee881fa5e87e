package com.garrabex.core.data.model;

import u6.c_2;

public class LoginOtpSendRequest {

    @c_2("identifier")
    private final String identifier;

    @c_2("captchaToken")
    private final String captchaToken; // may be null

    /**
     * Delegates with a null captcha token, so both constructors set every field.
     */
    public LoginOtpSendRequest(String identifier) {
        this(identifier, null);
    }

    public LoginOtpSendRequest(String identifier, String captchaToken) {
        this.identifier = identifier;
        this.captchaToken = captchaToken;
    }
}
