package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Full course view that inherits every summary field and getter of Course and adds the detail keys
 * below.
 */
public class CourseDetail extends Course {

    @JsonName("description")
    private String description;

    @JsonName("subtitle")
    private String subtitle;

    @JsonName("promoVideoUrl")
    private String promoVideoUrl;

    /**
     * Primitive flags, so a missing key reads as false.
     */
    @JsonName("enableDiscussion")
    private boolean enableDiscussion;

    @JsonName("enableCertificate")
    private boolean enableCertificate;

    /**
     * Each list stays null, not empty, when its key is absent. Iterate only after a null check.
     */
    @JsonName("tags")
    private List<String> tags;

    @JsonName("sections")
    private List<CourseSection> sections;

    @JsonName("instructors")
    private List<CourseInstructor> instructors;

    public String getDescription() {
        return description;
    }

    public List<CourseInstructor> getInstructors() {
        return instructors;
    }

    public String getPromoVideoUrl() {
        return promoVideoUrl;
    }

    public List<CourseSection> getSections() {
        return sections;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isEnableCertificate() {
        return enableCertificate;
    }

    public boolean isEnableDiscussion() {
        return enableDiscussion;
    }
}
