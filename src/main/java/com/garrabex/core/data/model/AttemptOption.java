/*
 * One answer choice of an attempt question as read by Gson: its id, text, label, optional image
 * link and sort position.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AttemptOption {

    @SerializedName("id")
    private String id;

    @SerializedName("optionText")
    private String optionText;

    @SerializedName("optionLabel")
    private String optionLabel;

    @SerializedName("optionImageUrl")
    private String optionImageUrl;

    /**
     * A primitive int, so an option without sortOrder in the JSON sorts as 0.
     */
    @SerializedName("sortOrder")
    private int sortOrder;

    public String getId() { return id; }
    public String getOptionText() { return optionText; }
    public String getOptionLabel() { return optionLabel; }
    public String getOptionImageUrl() { return optionImageUrl; }
    public int getSortOrder() { return sortOrder; }
}
