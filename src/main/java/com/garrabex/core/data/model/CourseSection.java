/*
 * Groups a section's fields and its list of CourseContent entries as parsed by Gson. CourseDetail
 * holds a list of these.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CourseSection {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("duration")
    private Integer duration;

    /**
     * Null when the JSON omits the key; the list order follows the JSON array.
     */
    @SerializedName("contents")
    private List<CourseContent> contents;

    public List<CourseContent> getContents() {
        return contents;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
