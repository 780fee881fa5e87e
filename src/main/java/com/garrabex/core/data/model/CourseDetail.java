/*
 * Extends Course with the fields of a full course response. One Gson parse fills both the
 * inherited summary fields and the nested lists of sections, with their contents, and instructors.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CourseDetail extends Course {

    @SerializedName("description")
    private String description;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("promoVideoUrl")
    private String promoVideoUrl;

    /**
     * The primitive flags read false when their key is missing.
     */
    @SerializedName("enableDiscussion")
    private boolean enableDiscussion;

    @SerializedName("enableCertificate")
    private boolean enableCertificate;

    /**
     * The list getters return the list Gson built, or null when the key is absent. No empty list
     * is substituted.
     */
    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("sections")
    private List<CourseSection> sections;

    @SerializedName("instructors")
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
