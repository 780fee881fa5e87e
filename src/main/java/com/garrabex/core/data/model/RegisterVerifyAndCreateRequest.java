/*
 * Request body for creating an account, carrying the profile fields, the password, a captcha token
 * and one OTP code each for email and phone. Every value is fixed by the constructor, and only
 * Gson reads the fields.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterVerifyAndCreateRequest {
    @SerializedName("fullName")
    private final String fullName;
    @SerializedName("email")
    private final String email;
    @SerializedName("password")
    private final String password;
    @SerializedName("phoneNumber")
    private final String phoneNumber;
    @SerializedName("captchaToken")
    private final String captchaToken;
    @SerializedName("emailOtp")
    private final String emailOtp;
    @SerializedName("phoneOtp")
    private final String phoneOtp;

    /**
     * All seven parameters are Strings in a fixed order, so swapping two of them, such as emailOtp
     * and phoneOtp, still compiles but sends each value under the wrong key.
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
