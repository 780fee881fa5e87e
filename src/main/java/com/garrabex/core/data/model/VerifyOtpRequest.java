package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Same channel and recipient pair as SendOtpRequest, plus the code.
 */
public class VerifyOtpRequest {
    @c_2("channel") private final String channel;
    @c_2("recipient") private final String recipient;
    @c_2("otpCode") private final String otpCode;
    public VerifyOtpRequest(String channel, String recipient, String otpCode) { this.channel = channel; this.recipient = recipient; this.otpCode = otpCode; }
}
