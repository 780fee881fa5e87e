/*
 * One row of a matching question as read by Gson, holding the row id, a left item and a right
 * item, each item with its own text and label. Nothing here links left to right beyond their being
 * in the same object.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class QuestionMatchPair {
    @SerializedName("id")
    private String id;
    @SerializedName("leftItemText")
    private String leftItemText;
    @SerializedName("leftItemLabel")
    private String leftItemLabel;
    @SerializedName("rightItemText")
    private String rightItemText;
    @SerializedName("rightItemLabel")
    private String rightItemLabel;

    public String getId() { return id; }
    public String getLeftItemText() { return leftItemText; }
    public String getLeftItemLabel() { return leftItemLabel; }
    public String getRightItemText() { return rightItemText; }
    public String getRightItemLabel() { return rightItemLabel; }
}
