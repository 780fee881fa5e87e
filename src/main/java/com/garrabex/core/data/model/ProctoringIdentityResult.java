/*
 * Response read by Gson holding the URLs of a stored photo and a stored signature; either URL is
 * null if its key was absent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProctoringIdentityResult {
    @SerializedName("photoUrl")
    private String photoUrl;
    @SerializedName("signatureUrl")
    private String signatureUrl;

    public String getPhotoUrl() { return photoUrl; }
    public String getSignatureUrl() { return signatureUrl; }
}
