/*
 * Gson-read reply to an OTP send request, with separate flags for email and phone delivery, a
 * message and the expiry in minutes. Missing flags read as false and a missing expiry as 0.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterSendOtpResponse {
    @SerializedName("emailSent")
    private boolean emailSent;
    @SerializedName("phoneSent")
    private boolean phoneSent;
    @SerializedName("message")
    private String message;
    @SerializedName("expiresInMinutes")
    private int expiresInMinutes;

    public boolean isEmailSent() { return emailSent; }
    public boolean isPhoneSent() { return phoneSent; }
    public String getMessage() { return message; }
    public int getExpiresInMinutes() { return expiresInMinutes; }
}
