/*
 * An address that works both ways: the constructor builds it to send, or Gson fills it from an
 * answer, with each of the five fields under its shown JSON name. The fields are plain strings
 * with no checks, so null or blank parts pass through as given, and the getters return them
 * unchanged.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user's billing / postal address.
 */
public class UserAddress {
    @SerializedName("addressLine") private String addressLine;
    @SerializedName("city") private String city;
    @SerializedName("state") private String state;
    @SerializedName("country") private String country;
    @SerializedName("pinCode") private String pinCode;

    public UserAddress(String addressLine, String city, String state, String country, String pinCode) {
        this.addressLine = addressLine;
        this.city = city;
        this.state = state;
        this.country = country;
        this.pinCode = pinCode;
    }

    public String getAddressLine() { return addressLine; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getPinCode() { return pinCode; }
}
