/*
 * Gson-read blank in a question, pairing an id with its blank number; a missing number reads as 0.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class QuestionBlank {
    @SerializedName("id")
    private String id;
    @SerializedName("blankNumber")
    private int blankNumber;

    public String getId() { return id; }
    public int getBlankNumber() { return blankNumber; }
}
