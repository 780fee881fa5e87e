package com.garrabex.core.data.model;

import u6.JsonName;

public class ProductDiscussion {
    @JsonName("id")
    private long id;
    @JsonName("productId")
    private String productId;
    @JsonName("studentId")
    private String studentId;
    @JsonName("studentName")
    private String studentName;
    @JsonName("studentsComment")
    private String studentsComment;
    @JsonName("hasReply")
    private boolean hasReply;
    @JsonName("reply")
    private String reply;
    @JsonName("repliedByName")
    private String repliedByName;
    @JsonName("repliedAt")
    private String repliedAt;
    @JsonName("studentCommentedAt")
    private String studentCommentedAt;

    public long getId() { return id; }
    public String getProductId() { return productId; }
    public String getStudentId() { return studentId; }
    public String getStudentName() { return studentName; }
    public String getStudentsComment() { return studentsComment; }
    /**
     * Counts as answered if the flag is set or the reply has any non-whitespace text. Example:
     * flag false with reply "Thanks" gives true; flag false with reply "  " gives false.
     */
    public boolean hasReply() { return hasReply || (reply != null && !reply.trim().isEmpty()); }
    public String getReply() { return reply; }
    public String getRepliedByName() { return repliedByName; }
    public String getRepliedAt() { return repliedAt; }
    public String getStudentCommentedAt() { return studentCommentedAt; }
}
