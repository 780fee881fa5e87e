package com.garrabex.core.data.model;

import u6.JsonName;

public class ResetPasswordWithOtpRequest {
    @JsonName("channel") private final String channel;
    @JsonName("recipient") private final String recipient;
    @JsonName("otpCode") private final String otpCode;
    @JsonName("newPassword") private final String newPassword;
    @JsonName("confirmPassword") private final String confirmPassword;

    /**
     * Both password fields are carried as given. Nothing here checks that newPassword equals
     * confirmPassword.
     */
    public ResetPasswordWithOtpRequest(String channel, String recipient, String otpCode, String newPassword, String confirmPassword) {
        this.channel = channel;
        this.recipient = recipient;
        this.otpCode = otpCode;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
