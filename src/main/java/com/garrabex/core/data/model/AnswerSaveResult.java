/*
 * Result of saving one answer, read by Gson. It holds the saved attempt question's id, its status
 * string, and running counts of attempted, skipped, marked-for-review and not-visited questions.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class AnswerSaveResult {

    @SerializedName("attemptQuestionId")
    private String attemptQuestionId;

    @SerializedName("status")
    private String status;

    /**
     * The four counts are primitive ints, so a key missing from the JSON reads back as 0, not
     * null. Callers cannot tell an absent count from a real zero.
     */
    @SerializedName("questionsAttempted")
    private int questionsAttempted;

    @SerializedName("questionsSkipped")
    private int questionsSkipped;

    @SerializedName("questionsMarkedForReview")
    private int questionsMarkedForReview;

    @SerializedName("questionsNotVisited")
    private int questionsNotVisited;

    public String getAttemptQuestionId() { return attemptQuestionId; }
    public String getStatus() { return status; }
    public int getQuestionsAttempted() { return questionsAttempted; }
    public int getQuestionsSkipped() { return questionsSkipped; }
    public int getQuestionsMarkedForReview() { return questionsMarkedForReview; }
    public int getQuestionsNotVisited() { return questionsNotVisited; }
}
