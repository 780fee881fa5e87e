/*
 * Request body saving one answer in a test attempt. The answer is carried in whichever form fits
 * the question (selected option ids, text, a number or match answers), together with the review
 * mark and the time spent.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class SaveAttemptAnswerRequest {
    @SerializedName("attemptQuestionId") private final String  attemptQuestionId;
    /**
     * Selected option ids and match answers are each a single String, so the caller encodes
     * several values into one; no format is enforced here.
     */
    @SerializedName("selectedOptionIds") private final String  selectedOptionIds;
    @SerializedName("textAnswer")        private final String  textAnswer;
    /**
     * numericalAnswer is a boxed Double, so a non-numerical question can pass null, which Gson
     * omits by default, whereas 0.0 would be sent as an actual answer.
     */
    @SerializedName("numericalAnswer")   private final Double  numericalAnswer;
    @SerializedName("matchAnswers")      private final String  matchAnswers;
    @SerializedName("isMarkedForReview") private final boolean isMarkedForReview;
    @SerializedName("timeSpentSeconds")  private final int     timeSpentSeconds;

    public SaveAttemptAnswerRequest(String attemptQuestionId, String selectedOptionIds,
                                    String textAnswer, Double numericalAnswer,
                                    String matchAnswers, boolean isMarkedForReview,
                                    int timeSpentSeconds) {
        this.attemptQuestionId = attemptQuestionId;
        this.selectedOptionIds = selectedOptionIds;
        this.textAnswer = textAnswer;
        this.numericalAnswer = numericalAnswer;
        this.matchAnswers = matchAnswers;
        this.isMarkedForReview = isMarkedForReview;
        this.timeSpentSeconds = timeSpentSeconds;
    }
}
