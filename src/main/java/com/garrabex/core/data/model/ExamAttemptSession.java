package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * An attempt in progress: its identity, timing, questions and the per-attempt flags for skipping,
 * back navigation, negative marking and shuffling.
 */
public class ExamAttemptSession {

    @JsonName("attemptId")
    private String attemptId;

    @JsonName("examId")
    private String examId;

    @JsonName("examName")
    private String examName;

    @JsonName("attemptNumber")
    private int attemptNumber;

    @JsonName("attemptCode")
    private String attemptCode;

    @JsonName("status")
    private String status;

    @JsonName("startedAt")
    private String startedAt;

    /**
     * Primitive flags, so each missing key reads as false and leaves that option off.
     */
    @JsonName("isTimeBound")
    private boolean isTimeBound;

    /**
     * durationMinutes and timeRemainingSeconds are boxed and may be null, so unboxing without a
     * check throws NullPointerException.
     */
    @JsonName("durationMinutes")
    private Integer durationMinutes;

    /**
     * Seconds, unlike durationMinutes, which is in minutes. For example, 30 minutes is 1800
     * seconds, so convert before comparing the two.
     */
    @JsonName("timeRemainingSeconds")
    private Integer timeRemainingSeconds;

    @JsonName("allowQuestionSkip")
    private boolean allowQuestionSkip;

    @JsonName("hasNegativeMarking")
    private boolean hasNegativeMarking;

    @JsonName("allowBackNavigation")
    private boolean allowBackNavigation;

    @JsonName("showResultImmediately")
    private boolean showResultImmediately;

    @JsonName("shuffleOptions")
    private boolean shuffleOptions;

    /**
     * Null, not empty, when the key is absent.
     */
    @JsonName("questions")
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
