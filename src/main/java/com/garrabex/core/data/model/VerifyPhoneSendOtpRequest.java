package com.garrabex.core.data.model;

import u6.c_2;

public class VerifyPhoneSendOtpRequest {
    @c_2("phoneNumber") private final String phoneNumber;
    /**
     * The no-arg form leaves phoneNumber null rather than empty.
     */
    public VerifyPhoneSendOtpRequest() { this.phoneNumber = null; }
    public VerifyPhoneSendOtpRequest(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getPhoneNumber() { return phoneNumber; }
}
