/*
 * Response to an OTP send request: a message and a validity period in minutes.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class LoginOtpSendResponse {

    @SerializedName("message")
    private String message;

    /**
     * Reads 0 when the JSON omits the field.
     */
    @SerializedName("expiresInMinutes")
    private int expiresInMinutes;

    // Getters
    public String getMessage() { return message; }
    public int getExpiresInMinutes() { return expiresInMinutes; }
}
