/*
 * Request body that Gson serializes to a single userCourseAccessId field, fixed at construction.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ForceReleaseRequest {
    @SerializedName("userCourseAccessId")
    private final long userCourseAccessId;

    public ForceReleaseRequest(long userCourseAccessId) {
        this.userCourseAccessId = userCourseAccessId;
    }
}
