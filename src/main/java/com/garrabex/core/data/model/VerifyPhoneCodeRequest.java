package com.garrabex.core.data.model;

import u6.c_2;

/**
 * A single code value; unlike most requests here it has a getter.
 */
public class VerifyPhoneCodeRequest {
    @c_2("code") private final String code;
    public VerifyPhoneCodeRequest(String code) { this.code = code; }
    public String getCode() { return code; }
}
