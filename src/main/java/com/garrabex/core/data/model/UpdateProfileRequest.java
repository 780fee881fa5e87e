/*
 * Immutable Gson request body carrying five profile fields, all of which may be null.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileRequest {
    @SerializedName("fullName") private final String fullName;
    @SerializedName("phoneNumber") private final String phoneNumber;
    /**
     * A boxed Integer, so null is possible. Gson omits null fields by default, so any null
     * argument leaves its key out of the JSON.
     */
    @SerializedName("gender") private final Integer gender;
    @SerializedName("birthDate") private final String birthDate;
    @SerializedName("bio") private final String bio;

    public UpdateProfileRequest(String fullName, String phoneNumber, Integer gender, String birthDate, String bio) {
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.gender = gender;
        this.birthDate = birthDate;
        this.bio = bio;
    }
}
