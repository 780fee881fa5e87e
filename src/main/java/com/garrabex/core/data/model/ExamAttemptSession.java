/*
 * Holds an in-progress exam attempt as parsed by Gson from JSON: identifiers, status, timing, rule
 * flags for navigation and display, and the list of AttemptQuestion items. Getters return the
 * values unchanged; no field is computed or validated here.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ExamAttemptSession {

    @SerializedName("attemptId")
    private String attemptId;

    @SerializedName("examId")
    private String examId;

    @SerializedName("examName")
    private String examName;

    @SerializedName("attemptNumber")
    private int attemptNumber;

    @SerializedName("attemptCode")
    private String attemptCode;

    @SerializedName("status")
    private String status;

    @SerializedName("startedAt")
    private String startedAt;

    /**
     * isTimeBound and the five rule flags below are primitives, so a response missing any of them
     * gives false, not an error.
     */
    @SerializedName("isTimeBound")
    private boolean isTimeBound;

    /**
     * durationMinutes and timeRemainingSeconds are boxed, so both are null when the JSON omits
     * them or sends null. Callers must check before unboxing them into arithmetic.
     */
    @SerializedName("durationMinutes")
    private Integer durationMinutes;

    @SerializedName("timeRemainingSeconds")
    private Integer timeRemainingSeconds;

    @SerializedName("allowQuestionSkip")
    private boolean allowQuestionSkip;

    @SerializedName("hasNegativeMarking")
    private boolean hasNegativeMarking;

    @SerializedName("allowBackNavigation")
    private boolean allowBackNavigation;

    @SerializedName("showResultImmediately")
    private boolean showResultImmediately;

    @SerializedName("shuffleOptions")
    private boolean shuffleOptions;

    /**
     * Null when the key is absent. The list keeps the JSON array order, and Gson does not apply
     * shuffleOptions itself.
     */
    @SerializedName("questions")
    private List<AttemptQuestion> questions;

    public String getAttemptCode() {
        return attemptCode;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public int getAttemptNumber() {
        return attemptNumber;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    /**
     * Returns the list Gson built, not a copy, so changes made through it are visible to every
     * holder of this object.
     */
    public List<AttemptQuestion> getQuestions() {
        return questions;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getStatus() {
        return status;
    }

    public Integer getTimeRemainingSeconds() {
        return timeRemainingSeconds;
    }

    public boolean isAllowBackNavigation() {
        return allowBackNavigation;
    }

    public boolean isAllowQuestionSkip() {
        return allowQuestionSkip;
    }

    public boolean isHasNegativeMarking() {
        return hasNegativeMarking;
    }

    public boolean isShowResultImmediately() {
        return showResultImmediately;
    }

    public boolean isShuffleOptions() {
        return shuffleOptions;
    }

    public boolean isTimeBound() {
        return isTimeBound;
    }

}
