package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Every counter is a primitive int.
 */
public class AnswerSaveResult {

    @c_2("attemptQuestionId")
    private String attemptQuestionId;

    @c_2("status")
    private String status;

    /**
     * A missing count reads as 0, which cannot be told apart from a real zero.
     */
    @c_2("questionsAttempted")
    private int questionsAttempted;

    @c_2("questionsSkipped")
    private int questionsSkipped;

    @c_2("questionsMarkedForReview")
    private int questionsMarkedForReview;

    @c_2("questionsNotVisited")
    private int questionsNotVisited;

    public String getAttemptQuestionId() { return attemptQuestionId; }
    public String getStatus() { return status; }
    public int getQuestionsAttempted() { return questionsAttempted; }
    public int getQuestionsSkipped() { return questionsSkipped; }
    public int getQuestionsMarkedForReview() { return questionsMarkedForReview; }
    public int getQuestionsNotVisited() { return questionsNotVisited; }
}
