/*
 * Maps one content entry of a course section from JSON through Gson. CourseSection holds a list of
 * these, and each entry may carry a nested OpenContentDetail object.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CourseContent {

    /**
     * id, isActive and enableProctoring are primitives, so an absent key reads as 0 or false.
     * sortOrder is boxed and stays null when its key is absent.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("contentId")
    private String contentId;

    @SerializedName("previewImageUrl")
    private String previewImageUrl;

    @SerializedName("sortOrder")
    private Integer sortOrder;

    @SerializedName("contentType")
    private String contentType;

    @SerializedName("title")
    private String title;

    @SerializedName("isActive")
    private boolean isActive;

    @SerializedName("restrictionType")
    private String restrictionType;

    @SerializedName("enableProctoring")
    private boolean enableProctoring;

    /**
     * Null when the JSON has no such object, so callers must check before reading its fields.
     */
    @SerializedName("openContentDetails")
    private OpenContentDetail openContentDetails;

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public int getId() {
        return id;
    }

    public OpenContentDetail getOpenContentDetails() {
        return openContentDetails;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public String getRestrictionType() {
        return restrictionType;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return isActive;
    }

    public boolean isEnableProctoring() {
        return enableProctoring;
    }

}
