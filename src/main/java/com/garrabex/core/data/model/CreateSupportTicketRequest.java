package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Request body built once through the constructor. All fields are final and there are no getters,
 * so the values are only read back by serialization under the names given.
 */
public class CreateSupportTicketRequest {

    @JsonName("name")
    private final String name;

    @JsonName("email")
    private final String email;

    @JsonName("phone")
    private final String phone;

    @JsonName("category")
    private final String category;

    @JsonName("message")
    private final String message;

    @JsonName("captchaToken")
    private final String captchaToken;

    @JsonName("attachmentUrl")
    private final String attachmentUrl;

    @JsonName("attachmentFileName")
    private final String attachmentFileName;

    @JsonName("attachmentSizeBytes")
    private final Long attachmentSizeBytes;

    @JsonName("tenantId")
    private final Long tenantId;

    /**
     * Arguments are stored exactly as passed, with no checks. The boxed attachmentSizeBytes and
     * tenantId accept null, as do all the strings.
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
