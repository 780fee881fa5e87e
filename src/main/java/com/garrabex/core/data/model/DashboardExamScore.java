/*
 * Holds one exam-score entry of a dashboard response as parsed by Gson. scorePct is a primitive
 * int, so an absent key reads as 0, and submittedAt stays an unparsed string.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class DashboardExamScore {

    @SerializedName("name")
    private String name;

    @SerializedName("scorePct")
    private int scorePct;

    @SerializedName("submittedAt")
    private String submittedAt;

    @SerializedName("scoreTier")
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
