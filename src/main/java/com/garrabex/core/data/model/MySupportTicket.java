/*
 * Holds one support ticket as Gson reads it: a numeric id and a display number, category, status,
 * message, closing remarks, an optional attachment, timestamps and tenant. Every field is
 * read-only after deserialization, and timestamps stay as unparsed strings.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class MySupportTicket {

    /**
     * Primitive, so it reads 0 when absent; ticketNumber is a separate string value.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("ticketNumber")
    private String ticketNumber;

    @SerializedName("category")
    private String category;

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("closingRemarks")
    private String closingRemarks;

    @SerializedName("resolvedAt")
    private String resolvedAt;

    @SerializedName("attachmentUrl")
    private String attachmentUrl;

    @SerializedName("attachmentFileName")
    private String attachmentFileName;

    @SerializedName("createdAt")
    private String createdAt;

    /**
     * Boxed, so a ticket whose payload has no tenant keeps null here rather than 0.
     */
    @SerializedName("tenantId")
    private Long tenantId;

    @SerializedName("tenantName")
    private String tenantName;

    public long getId()                    { return id; }
    public String getTicketNumber()        { return ticketNumber; }
    public String getCategory()            { return category; }
    public String getStatus()              { return status; }
    public String getMessage()             { return message; }
    public String getClosingRemarks()      { return closingRemarks; }
    public String getResolvedAt()          { return resolvedAt; }
    public String getAttachmentUrl()       { return attachmentUrl; }
    public String getAttachmentFileName()  { return attachmentFileName; }
    public String getCreatedAt()           { return createdAt; }
    public Long getTenantId()              { return tenantId; }
    public String getTenantName()          { return tenantName; }
}
