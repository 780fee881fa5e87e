package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Write-only wrapper for one refresh token; no getter exists.
 */
public class RefreshTokenRequest {
    @JsonName("refreshToken")
    private final String refreshToken;

    public RefreshTokenRequest(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
