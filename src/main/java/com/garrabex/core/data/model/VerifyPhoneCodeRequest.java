/*
 * Immutable request body with a single code string and a getter for it.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class VerifyPhoneCodeRequest {
    @SerializedName("code") private final String code;
    public VerifyPhoneCodeRequest(String code) { this.code = code; }
    public String getCode() { return code; }
}
