/*
 * User record that Gson fills from JSON, with getters only. The confirmation flags are primitives
 * that default to false when absent.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("bio") private String bio;
    @SerializedName("birthDate") private String birthDate;
    @SerializedName("email") private String email;
    @SerializedName("emailConfirmed") private boolean emailConfirmed;
    @SerializedName("fullName") private String fullName;
    /**
     * A boxed Integer, so an absent gender stays null instead of 0.
     */
    @SerializedName("gender") private Integer gender;
    @SerializedName("id") private String id;
    @SerializedName("phoneNumber") private String phoneNumber;
    @SerializedName("phoneNumberConfirmed") private boolean phoneNumberConfirmed;
    /**
     * The roles list is returned as Gson built it. It is null when the key is missing.
     */
    @SerializedName("roles") private List<String> roles;

    public String getBio() { return bio; }
    public String getBirthDate() { return birthDate; }
    public String getEmail() { return email; }
    public boolean isEmailConfirmed() { return emailConfirmed; }
    public String getFullName() { return fullName; }
    public Integer getGender() { return gender; }
    public String getId() { return id; }
    public String getPhoneNumber() { return phoneNumber; }
    public boolean isPhoneNumberConfirmed() { return phoneNumberConfirmed; }
    public List<String> getRoles() { return roles; }
}
