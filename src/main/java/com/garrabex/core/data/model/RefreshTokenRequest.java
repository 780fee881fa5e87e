/*
 * Request body holding one refresh token string, which Gson sends under the "refreshToken" key.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest {
    @SerializedName("refreshToken")
    private final String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
