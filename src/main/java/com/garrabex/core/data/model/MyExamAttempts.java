/*
 * Summarizes the attempts on one exam as Gson reads it: the limit, the count used, whether an
 * attempt is active and which, and one summary per attempt.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class MyExamAttempts {

    @SerializedName("examId")
    private String examId;

    @SerializedName("examName")
    private String examName;

    /**
     * Boxed, so null when the JSON omits it or sends null; attemptsUsed, a primitive, reads 0
     * instead.
     */
    @SerializedName("maxAttempts")
    private Integer maxAttempts;

    @SerializedName("attemptsUsed")
    private int attemptsUsed;

    @SerializedName("hasActiveAttempt")
    private boolean hasActiveAttempt;

    /**
     * Read as sent; nothing here checks it against hasActiveAttempt.
     */
    @SerializedName("activeAttemptId")
    private String activeAttemptId;

    @SerializedName("attempts")
    private List<ExamAttemptSummary> attempts;

    public String getExamId()                    { return examId; }
    public String getExamName()                  { return examName; }
    public Integer getMaxAttempts()              { return maxAttempts; }
    public int getAttemptsUsed()                 { return attemptsUsed; }
    public boolean isHasActiveAttempt()          { return hasActiveAttempt; }
    public String getActiveAttemptId()           { return activeAttemptId; }
    public List<ExamAttemptSummary> getAttempts() { return attempts; }
}
