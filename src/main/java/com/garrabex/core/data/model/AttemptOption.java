package com.garrabex.core.data.model;

import u6.c_2;

public class AttemptOption {

    @c_2("id")
    private String id;

    @c_2("optionText")
    private String optionText;

    @c_2("optionLabel")
    private String optionLabel;

    @c_2("optionImageUrl")
    private String optionImageUrl;

    /**
     * This is a primitive int, so an option without a sortOrder reads as 0 and ties with any real
     * 0 entry.
     */
    @c_2("sortOrder")
    private int sortOrder;

    public String getId() { return id; }
    public String getOptionText() { return optionText; }
    public String getOptionLabel() { return optionLabel; }
    public String getOptionImageUrl() { return optionImageUrl; }
    public int getSortOrder() { return sortOrder; }
}
