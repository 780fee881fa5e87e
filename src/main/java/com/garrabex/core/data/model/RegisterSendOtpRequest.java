/*
 * Request body asking for sign-up OTPs, carrying the email, the phone number and a captcha token,
 * all set once in the constructor and written by Gson.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterSendOtpRequest {
    @SerializedName("email")
    private final String email;
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("captchaToken")
    private final String captchaToken;

    public RegisterSendOtpRequest(String email, String phoneNumber, String captchaToken) {
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.captchaToken = captchaToken;
    }
}
