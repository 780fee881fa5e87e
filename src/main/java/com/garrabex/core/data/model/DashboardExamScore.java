package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One exam score on the dashboard. scorePct reads as 0 when missing, and submittedAt stays an
 * unparsed string.
 */
public class DashboardExamScore {

    @JsonName("name")
    private String name;

    @JsonName("scorePct")
    private int scorePct;

    @JsonName("submittedAt")
    private String submittedAt;

    @JsonName("scoreTier")
    private String scoreTier;

    public String getName() {
        return name;
    }

    public int getScorePct() {
        return scorePct;
    }

    public String getScoreTier() {
        return scoreTier;
    }

    public String getSubmittedAt() {
        return submittedAt;
    }
}
