/*
 * Read-only model of an instructor's id and full name, filled by Gson; a missing field stays null.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * An instructor listed on a course.
 */
public class CourseInstructor {
    @SerializedName("id") private String id;
    @SerializedName("fullName") private String fullName;

    public String getId() { return id; }
    public String getFullName() { return fullName; }
}
