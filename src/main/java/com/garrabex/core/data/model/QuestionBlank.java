package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * blankNumber reads 0 when absent from the source.
 */
public class QuestionBlank {
    @JsonName("id")
    private String id;
    @JsonName("blankNumber")
    private int blankNumber;

    public String getId() { return id; }
    public int getBlankNumber() { return blankNumber; }
}
