package com.garrabex.core.data.model;

import u6.c_2;

public class AuthResponse {

    @c_2("token")
    private String token;

    @c_2("refreshToken")
    private String refreshToken;

    /**
     * A missing flag reads as false.
     */
    @c_2("requiresPhoneEntry")
    private boolean requiresPhoneEntry;

    /**
     * expiresAt is kept as a raw string. Callers must parse it themselves.
     */
    @c_2("expiresAt")
    private String expiresAt;

    @c_2("user")
    private User user;

    public String getToken() { return token; }
    public String getRefreshToken() { return refreshToken; }
    public boolean isRequiresPhoneEntry() { return requiresPhoneEntry; }
    public String getExpiresAt() { return expiresAt; }
    public User getUser() { return user; }
}
