/*
 * Request body for a password change: the current password, the new one and its confirmation. The
 * class itself does not check that the new password and its confirmation match.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("currentPassword") private final String currentPassword;
    @SerializedName("newPassword") private final String newPassword;
    @SerializedName("confirmPassword") private final String confirmPassword;

    public ChangePasswordRequest(String currentPassword, String newPassword, String confirmPassword) {
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }
}
