package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Both values are fixed at construction and have no getters, so no Java code in this class reads
 * them back.
 */
public class AddProductCommentRequest {

    @c_2("productId")
    private final String productId;

    @c_2("studentsComment")
    private final String studentsComment;

    public AddProductCommentRequest(String productId, String studentsComment) {
        this.productId = productId;
        this.studentsComment = studentsComment;
    }
}
