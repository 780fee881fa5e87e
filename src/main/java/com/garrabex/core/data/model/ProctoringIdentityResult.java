package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Either URL stays null if absent from the source.
 */
public class ProctoringIdentityResult {
    @JsonName("photoUrl")
    private String photoUrl;
    @JsonName("signatureUrl")
    private String signatureUrl;

    public String getPhotoUrl() { return photoUrl; }
    public String getSignatureUrl() { return signatureUrl; }
}
