/*
 * One answer option in a result view, read by Gson, with a label, text, an optional image URL and
 * whether it is correct. A missing isCorrect key reads as false, so such an option counts as
 * incorrect.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ResultOption {
    @SerializedName("id")
    private String id;
    @SerializedName("optionLabel")
    private String optionLabel;
    @SerializedName("optionText")
    private String optionText;
    @SerializedName("optionImageUrl")
    private String optionImageUrl;
    @SerializedName("isCorrect")
    private boolean isCorrect;

    public String getId() { return id; }
    public String getOptionLabel() { return optionLabel; }
    public String getOptionText() { return optionText; }
    public String getOptionImageUrl() { return optionImageUrl; }
    public boolean isCorrect() { return isCorrect; }
}
