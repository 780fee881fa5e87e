/*
 * Carries the body of a support request that Gson serializes to JSON, with each field written
 * under the key in its annotation. The class has no getters, so the fields are only reachable
 * through serialization.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class CreateSupportTicketRequest {

    @SerializedName("name")
    private final String name;

    @SerializedName("email")
    private final String email;

    @SerializedName("phone")
    private final String phone;

    @SerializedName("category")
    private final String category;

    @SerializedName("message")
    private final String message;

    @SerializedName("captchaToken")
    private final String captchaToken;

    @SerializedName("attachmentUrl")
    private final String attachmentUrl;

    @SerializedName("attachmentFileName")
    private final String attachmentFileName;

    /**
     * Boxed, so an absent size or tenant can be passed as null. With Gson's default settings, null
     * fields are left out of the output rather than written as 0.
     */
    @SerializedName("attachmentSizeBytes")
    private final Long attachmentSizeBytes;

    @SerializedName("tenantId")
    private final Long tenantId;

    /**
     * Takes every field in declaration order and stores each one unchanged. There is no
     * validation, so nulls or empty strings pass straight into the serialized body.
     */
    public CreateSupportTicketRequest(
            String name,
            String email,
            String phone,
            String category,
            String message,
            String captchaToken,
            String attachmentUrl,
            String attachmentFileName,
            Long attachmentSizeBytes,
            Long tenantId) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.category = category;
        this.message = message;
        this.captchaToken = captchaToken;
        this.attachmentUrl = attachmentUrl;
        this.attachmentFileName = attachmentFileName;
        this.attachmentSizeBytes = attachmentSizeBytes;
        this.tenantId = tenantId;
    }

}
