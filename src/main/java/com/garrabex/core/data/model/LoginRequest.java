/*
 * Request body for signing in with an email and a password, serialized by Gson under those names.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("email") private final String email;
    @SerializedName("password") private final String password;

    public LoginRequest(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
