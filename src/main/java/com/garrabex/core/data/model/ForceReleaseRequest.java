package com.garrabex.core.data.model;

import u6.c_2;

/**
 * The id is fixed at construction and has no getter.
 */
public class ForceReleaseRequest {
    @c_2("userCourseAccessId")
    private final long userCourseAccessId;

    public ForceReleaseRequest(long userCourseAccessId) {
        this.userCourseAccessId = userCourseAccessId;
    }
}
