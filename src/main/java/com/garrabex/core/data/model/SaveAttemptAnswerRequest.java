package com.garrabex.core.data.model;

import u6.JsonName;

public class SaveAttemptAnswerRequest {
    /**
     * Only numericalAnswer is boxed, so it alone can be null. Option ids and match answers each
     * travel as a single String, not a list.
     */
    @JsonName("attemptQuestionId") private final String  attemptQuestionId;
    @JsonName("selectedOptionIds") private final String  selectedOptionIds;
    @JsonName("textAnswer")        private final String  textAnswer;
    @JsonName("numericalAnswer")   private final Double  numericalAnswer;
    @JsonName("matchAnswers")      private final String  matchAnswers;
    /**
     * isMarkedForReview and timeSpentSeconds are primitives and always carry a value, at least
     * false or 0.
     */
    @JsonName("isMarkedForReview") private final boolean isMarkedForReview;
    @JsonName("timeSpentSeconds")  private final int     timeSpentSeconds;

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
