package com.garrabex.core.data.model;

import u6.c_2;

public class MySupportTicket {

    /**
     * Primitive id reads 0 when absent. tenantId below is boxed and may be null.
     */
    @c_2("id")
    private long id;

    @c_2("ticketNumber")
    private String ticketNumber;

    @c_2("category")
    private String category;

    @c_2("status")
    private String status;

    @c_2("message")
    private String message;

    @c_2("closingRemarks")
    private String closingRemarks;

    /**
     * Timestamps are kept as raw strings and never parsed in this class. resolvedAt and
     * closingRemarks may be null.
     */
    @c_2("resolvedAt")
    private String resolvedAt;

    @c_2("attachmentUrl")
    private String attachmentUrl;

    @c_2("attachmentFileName")
    private String attachmentFileName;

    @c_2("createdAt")
    private String createdAt;

    @c_2("tenantId")
    private Long tenantId;

    @c_2("tenantName")
    private String tenantName;

    public long getId()                    { return id; }
    public String getTicketNumber()        { return ticketNumber; }
    public String getCategory()            { return category; }
    public String getStatus()              { return status; }
    public String getMessage()             { return message; }
    public String getClosingRemarks()      { return closingRemarks; }
    public String getResolvedAt()          { return resolvedAt; }
    /**
     * The attachment URL and file name are independent fields, and either may be null.
     */
    public String getAttachmentUrl()       { return attachmentUrl; }
    public String getAttachmentFileName()  { return attachmentFileName; }
    public String getCreatedAt()           { return createdAt; }
    public Long getTenantId()              { return tenantId; }
    public String getTenantName()          { return tenantName; }
}
