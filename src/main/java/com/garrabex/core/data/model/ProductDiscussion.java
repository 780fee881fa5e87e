/*
 * Holds one comment on a product together with its optional reply, filled by Gson from JSON. Only
 * hasReply() adds logic beyond plain field reads.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProductDiscussion {
    @SerializedName("id")
    private long id;
    @SerializedName("productId")
    private String productId;
    @SerializedName("studentId")
    private String studentId;
    @SerializedName("studentName")
    private String studentName;
    @SerializedName("studentsComment")
    private String studentsComment;
    @SerializedName("hasReply")
    private boolean hasReply;
    @SerializedName("reply")
    private String reply;
    @SerializedName("repliedByName")
    private String repliedByName;
    @SerializedName("repliedAt")
    private String repliedAt;
    @SerializedName("studentCommentedAt")
    private String studentCommentedAt;

    public long getId() { return id; }
    public String getProductId() { return productId; }
    public String getStudentId() { return studentId; }
    public String getStudentName() { return studentName; }
    public String getStudentsComment() { return studentsComment; }
    /**
     * Reports a reply when the server flag is true or when the reply text has any non-space
     * character, so either source is enough. For example, a false flag with reply "Thanks" gives
     * true, while a false flag with reply "  " or null gives false.
     */
    public boolean hasReply() { return hasReply || (reply != null && !reply.trim().isEmpty()); }
    public String getReply() { return reply; }
    public String getRepliedByName() { return repliedByName; }
    public String getRepliedAt() { return repliedAt; }
    public String getStudentCommentedAt() { return studentCommentedAt; }
}
