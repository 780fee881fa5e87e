package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class User {
    @c_2("bio") private String bio;
    @c_2("birthDate") private String birthDate;
    @c_2("email") private String email;
    /**
     * The confirmation flags are primitives, so an absent value reads as false.
     */
    @c_2("emailConfirmed") private boolean emailConfirmed;
    @c_2("fullName") private String fullName;
    /**
     * Gender is a boxed Integer and may be null.
     */
    @c_2("gender") private Integer gender;
    @c_2("id") private String id;
    @c_2("phoneNumber") private String phoneNumber;
    @c_2("phoneNumberConfirmed") private boolean phoneNumberConfirmed;
    /**
     * The roles list may be null, so check before iterating.
     */
    @c_2("roles") private List<String> roles;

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
