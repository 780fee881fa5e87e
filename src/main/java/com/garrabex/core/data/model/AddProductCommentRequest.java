/*
 * Request body for posting a comment on a product. The constructor fixes both values, and Gson
 * writes them under the keys productId and studentsComment.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AddProductCommentRequest {

    @SerializedName("productId")
    private final String productId;

    @SerializedName("studentsComment")
    private final String studentsComment;

    public AddProductCommentRequest(String productId, String studentsComment) {
        this.productId = productId;
        this.studentsComment = studentsComment;
    }
}
