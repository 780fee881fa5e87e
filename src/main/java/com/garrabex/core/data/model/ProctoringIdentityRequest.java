package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Write-only, with no getters. Both images travel as Base64 text, not raw bytes.
 */
public class ProctoringIdentityRequest {
    @JsonName("signatureBase64")
    private final String signatureBase64;
    @JsonName("photoBase64")
    private final String photoBase64;

    public ProctoringIdentityRequest(String signatureBase64, String photoBase64) {
        this.signatureBase64 = signatureBase64;
        this.photoBase64 = photoBase64;
    }
}
