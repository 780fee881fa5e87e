package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Carries only the content id, which is final and set once.
 */
public class StartCourseExamRequest {
    @c_2("courseContentId") private final int courseContentId;
    public StartCourseExamRequest(int courseContentId) { this.courseContentId = courseContentId; }
}
