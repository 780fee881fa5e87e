/*
 * Login result read by Gson: access and refresh tokens, their expiry as an unparsed string, the
 * user, and a flag saying a phone number still has to be entered.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("refreshToken")
    private String refreshToken;

    /**
     * A missing key reads as false.
     */
    @SerializedName("requiresPhoneEntry")
    private boolean requiresPhoneEntry;

    @SerializedName("expiresAt")
    private String expiresAt;

    @SerializedName("user")
    private User user;

    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public boolean isRequiresPhoneEntry() { return requiresPhoneEntry; }
    public String getExpiresAt() { return expiresAt; }
    public User getUser() { return user; }
}
