/*
 * Request body with an optional phoneNumber. Either constructor may be used.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class VerifyPhoneSendOtpRequest {
    @SerializedName("phoneNumber") private final String phoneNumber;
    /**
     * Leaves phoneNumber null, which Gson omits by default, so the serialized body is {}.
     */
    public VerifyPhoneSendOtpRequest() { this.phoneNumber = null; }
    public VerifyPhoneSendOtpRequest(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getPhoneNumber() { return phoneNumber; }
}
