/*
 * Upload body pairing one Base64-encoded image with the client session id it belongs to; it has no
 * getters and is only written out by Gson.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProctoringSnapshotRequest {
    @SerializedName("imageBase64")
    private final String imageBase64;
    @SerializedName("clientSessionId")
    private final String clientSessionId;

    public ProctoringSnapshotRequest(String imageBase64, String clientSessionId) {
        this.imageBase64 = imageBase64;
        this.clientSessionId = clientSessionId;
    }
}
