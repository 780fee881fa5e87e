package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One left-right pair. Each side holds its text and label separately, and any of them may be null
 * when absent.
 */
public class QuestionMatchPair {
    @JsonName("id")
    private String id;
    @JsonName("leftItemText")
    private String leftItemText;
    @JsonName("leftItemLabel")
    private String leftItemLabel;
    @JsonName("rightItemText")
    private String rightItemText;
    @JsonName("rightItemLabel")
    private String rightItemLabel;

    public String getId() { return id; }
    public String getLeftItemText() { return leftItemText; }
    public String getLeftItemLabel() { return leftItemLabel; }
    public String getRightItemText() { return rightItemText; }
    public String getRightItemLabel() { return rightItemLabel; }
}
