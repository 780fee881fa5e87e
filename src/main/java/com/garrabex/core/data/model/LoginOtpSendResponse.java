package com.garrabex.core.data.model;

import u6.c_2;

public class LoginOtpSendResponse {

    @c_2("message")
    private String message;

    /**
     * Primitive, so a missing value reads as 0 minutes.
     */
    @c_2("expiresInMinutes")
    private int expiresInMinutes;

    // Getters
    public String getMessage() { return message; }
    public int getExpiresInMinutes() { return expiresInMinutes; }
}
