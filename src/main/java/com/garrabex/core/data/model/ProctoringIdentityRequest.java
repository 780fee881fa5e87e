/*
 * Request body carrying a signature and a photo as Base64 text. It has no getters, so its only use
 * is serialization by Gson under the two keys set in the constructor.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProctoringIdentityRequest {
    @SerializedName("signatureBase64")
    private final String signatureBase64;
    @SerializedName("photoBase64")
    private final String photoBase64;

    public ProctoringIdentityRequest(String signatureBase64, String photoBase64) {
        this.signatureBase64 = signatureBase64;
        this.photoBase64 = photoBase64;
    }
}
