package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * One section of a course holding its CourseContent items. contents and the boxed duration may be
 * null when their keys are absent.
 */
public class CourseSection {

    @JsonName("id")
    private int id;

    @JsonName("title")
    private String title;

    @JsonName("description")
    private String description;

    @JsonName("duration")
    private Integer duration;

    @JsonName("contents")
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
