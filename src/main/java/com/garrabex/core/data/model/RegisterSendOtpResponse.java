package com.garrabex.core.data.model;

import u6.JsonName;

public class RegisterSendOtpResponse {
    @JsonName("emailSent")
    private boolean emailSent;
    @JsonName("phoneSent")
    private boolean phoneSent;
    @JsonName("message")
    private String message;
    /**
     * Both flags read false and expiresInMinutes reads 0 when absent from the source.
     */
    @JsonName("expiresInMinutes")
    private int expiresInMinutes;

    public boolean isEmailSent() { return emailSent; }
    public boolean isPhoneSent() { return phoneSent; }
    public String getMessage() { return message; }
    public int getExpiresInMinutes() { return expiresInMinutes; }
}
