package com.garrabex.core.data.model;

import u6.c_2;

public class UpdateProfileRequest {
    @c_2("fullName") private final String fullName;
    @c_2("phoneNumber") private final String phoneNumber;
    /**
     * Gender is a boxed Integer so it can be left null; the string fields are passed through
     * unchecked.
     */
    @c_2("gender") private final Integer gender;
    @c_2("birthDate") private final String birthDate;
    @c_2("bio") private final String bio;

    public UpdateProfileRequest(String fullName, String phoneNumber, Integer gender, String birthDate, String bio) {
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
        this.gender = gender;
        this.birthDate = birthDate;
        this.bio = bio;
    }
}
