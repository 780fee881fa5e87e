/*
 * Request body for resetting a password with an OTP sent over a channel to a recipient. The new
 * password and its confirmation are both sent as given, and no check here compares them. The
 * fields are final and written only by Gson.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordWithOtpRequest {
    @SerializedName("channel") private final String channel;
    @SerializedName("recipient") private final String recipient;
    @SerializedName("otpCode") private final String otpCode;
    @SerializedName("newPassword") private final String newPassword;
    @SerializedName("confirmPassword") private final String confirmPassword;

    public ResetPasswordWithOtpRequest(String channel, String recipient, String otpCode, String newPassword, String confirmPassword) {
        this.channel = channel;
        this.recipient = recipient;
        this.otpCode = otpCode;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
