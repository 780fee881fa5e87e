package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * isCorrect reads false when absent, so a missing flag marks the option as not correct.
 */
public class ResultOption {
    @JsonName("id")
    private String id;
    @JsonName("optionLabel")
    private String optionLabel;
    @JsonName("optionText")
    private String optionText;
    @JsonName("optionImageUrl")
    private String optionImageUrl;
    @JsonName("isCorrect")
    private boolean isCorrect;

    public String getId() { return id; }
    public String getOptionLabel() { return optionLabel; }
    public String getOptionText() { return optionText; }
    public String getOptionImageUrl() { return optionImageUrl; }
    public boolean isCorrect() { return isCorrect; }
}
