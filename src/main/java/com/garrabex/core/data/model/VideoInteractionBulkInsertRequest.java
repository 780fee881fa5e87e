/*
 * Request body that sends a batch of queued viewing sessions in one call, under the JSON name
 * "interactions".
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class VideoInteractionBulkInsertRequest {
    @SerializedName("interactions") private final List<VideoInteractionSyncRequest> interactions;

    public VideoInteractionBulkInsertRequest(List<VideoInteractionSyncRequest> interactions) {
        this.interactions = interactions;
    }
}
