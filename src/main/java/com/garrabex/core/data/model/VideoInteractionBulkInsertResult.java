/*
 * How many sessions the backend stored from one batch; zero when absent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class VideoInteractionBulkInsertResult {
    @SerializedName("inserted") private int inserted;

    public int getInserted() { return inserted; }
}
