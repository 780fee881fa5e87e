/*
 * Gson request body wrapping one final courseContentId. It has no getters, so it is only ever
 * serialized.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class StartCourseExamRequest {
    @SerializedName("courseContentId") private final int courseContentId;
    public StartCourseExamRequest(int courseContentId) { this.courseContentId = courseContentId; }
}
