package com.garrabex.core.data.model;

import u6.JsonName;

public class Course {

    @JsonName("id")
    private String id;

    @JsonName("title")
    private String title;

    @JsonName("slug")
    private String slug;

    @JsonName("shortDescription")
    private String shortDescription;

    @JsonName("thumbnailUrl")
    private String thumbnailUrl;

    /**
     * price and salePrice are independent nullable values. Nothing here checks that salePrice is
     * lower or picks one of the two.
     */
    @JsonName("price")
    private Double price;

    @JsonName("salePrice")
    private Double salePrice;

    /**
     * isFree is a Boolean, so null is a separate state from false. Check for null before unboxing
     * it.
     */
    @JsonName("isFree")
    private Boolean isFree;

    @JsonName("rating")
    private Double rating;

    @JsonName("ratingCount")
    private Integer ratingCount;

    @JsonName("enrollmentCount")
    private Integer enrollmentCount;

    @JsonName("level")
    private String level;

    @JsonName("language")
    private String language;

    @JsonName("duration")
    private Integer duration;

    @JsonName("instructorName")
    private String instructorName;

    @JsonName("totalLessons")
    private Integer totalLessons;

    public Integer getDuration() {
        return duration;
    }

    public Integer getEnrollmentCount() {
        return enrollmentCount;
    }

    public String getId() {
        return id;
    }

    public String getInstructorName() {
        return instructorName;
    }

    public Boolean getIsFree() {
        return isFree;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public Double getPrice() {
        return price;
    }

    public Double getRating() {
        return rating;
    }

    public Integer getRatingCount() {
        return ratingCount;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getSlug() {
        return slug;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalLessons() {
        return totalLessons;
    }
}
