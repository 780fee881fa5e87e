/*
 * Request body carrying an identifier and an optional captcha token, both fixed at construction
 * for Gson to serialize.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class LoginOtpSendRequest {

    @SerializedName("identifier")
    private final String identifier;

    @SerializedName("captchaToken")
    private final String captchaToken; // may be null

    /**
     * Leaves captchaToken null.
     */
    public LoginOtpSendRequest(String identifier) {
        this(identifier, null);
    }

    public LoginOtpSendRequest(String identifier, String captchaToken) {
        this.identifier = identifier;
        this.captchaToken = captchaToken;
    }
}
