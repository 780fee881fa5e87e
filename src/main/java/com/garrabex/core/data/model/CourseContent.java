package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One item inside a CourseSection. id, isActive and enableProctoring are primitives, so a missing
 * key reads as 0 or false. sortOrder is boxed and may be null.
 */
public class CourseContent {

    @JsonName("id")
    private int id;

    @JsonName("contentId")
    private String contentId;

    @JsonName("previewImageUrl")
    private String previewImageUrl;

    @JsonName("sortOrder")
    private Integer sortOrder;

    @JsonName("contentType")
    private String contentType;

    @JsonName("title")
    private String title;

    @JsonName("isActive")
    private boolean isActive;

    @JsonName("restrictionType")
    private String restrictionType;

    @JsonName("enableProctoring")
    private boolean enableProctoring;

    /**
     * Nested object that stays null when its key is absent.
     */
    @JsonName("openContentDetails")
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
