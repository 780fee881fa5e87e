/*
 * Immutable Gson request body carrying channel, recipient and otpCode strings under those JSON
 * keys.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class VerifyOtpRequest {
    @SerializedName("channel") private final String channel;
    @SerializedName("recipient") private final String recipient;
    @SerializedName("otpCode") private final String otpCode;
    public VerifyOtpRequest(String channel, String recipient, String otpCode) { this.channel = channel; this.recipient = recipient; this.otpCode = otpCode; }
}
