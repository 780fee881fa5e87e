/*
 * Holds one course record that Gson fills from JSON, binding each field to the key named in its
 * @SerializedName annotation, and exposes the values through plain getters with no logic.
 * CourseDetail extends it, so these fields are also filled when a detail response is parsed.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class Course {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("slug")
    private String slug;

    @SerializedName("shortDescription")
    private String shortDescription;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    /**
     * The numeric and flag fields use boxed types, so a key that is missing or null in the JSON
     * makes the getter return null rather than 0 or false. Callers must check for null before
     * unboxing.
     */
    @SerializedName("price")
    private Double price;

    @SerializedName("salePrice")
    private Double salePrice;

    @SerializedName("isFree")
    private Boolean isFree;

    @SerializedName("rating")
    private Double rating;

    @SerializedName("ratingCount")
    private Integer ratingCount;

    @SerializedName("enrollmentCount")
    private Integer enrollmentCount;

    @SerializedName("level")
    private String level;

    @SerializedName("language")
    private String language;

    @SerializedName("duration")
    private Integer duration;

    @SerializedName("instructorName")
    private String instructorName;

    @SerializedName("totalLessons")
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

    /**
     * Returns a Boolean, not a boolean, so auto-unboxing a null value in a condition throws
     * NullPointerException.
     */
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
