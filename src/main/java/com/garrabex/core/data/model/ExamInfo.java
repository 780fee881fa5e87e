package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * Exam details shown before an attempt, including whether another attempt is allowed and the
 * reason when it is not.
 */
public class ExamInfo {

    @JsonName("examId")
    private String examId;

    @JsonName("name")
    private String name;

    @JsonName("description")
    private String description;

    @JsonName("instructions")
    private String instructions;

    @JsonName("examCode")
    private String examCode;

    @JsonName("isTimeBound")
    private boolean isTimeBound;

    @JsonName("durationMinutes")
    private Integer durationMinutes;

    @JsonName("totalMarks")
    private double totalMarks;

    @JsonName("totalQuestions")
    private int totalQuestions;

    /**
     * passingMarks and passingPercentage are both nullable, and neither is derived from the other
     * here. For example, 40% of 50 total marks is 20 marks, but this class does no such
     * conversion.
     */
    @JsonName("passingMarks")
    private Double passingMarks;

    @JsonName("passingPercentage")
    private Double passingPercentage;

    /**
     * maxAttempts is boxed, so null is distinct from 0. Nothing here compares it with
     * attemptsUsed; canAttempt is read as received rather than computed from the two.
     */
    @JsonName("maxAttempts")
    private Integer maxAttempts;

    @JsonName("attemptsUsed")
    private int attemptsUsed;

    @JsonName("canAttempt")
    private boolean canAttempt;

    /**
     * Carried as received, with no tie to canAttempt enforced in this class.
     */
    @JsonName("cannotAttemptReason")
    private String cannotAttemptReason;

    @JsonName("allowBackNavigation")
    private boolean allowBackNavigation;

    @JsonName("hasNegativeMarking")
    private boolean hasNegativeMarking;

    @JsonName("showResultImmediately")
    private boolean showResultImmediately;

    /**
     * Null when the key is absent.
     */
    @JsonName("activeAttemptId")
    private String activeAttemptId;

    public String getActiveAttemptId() {
        return activeAttemptId;
    }

    public int getAttemptsUsed() {
        return attemptsUsed;
    }

    public String getCannotAttemptReason() {
        return cannotAttemptReason;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDurationMinutes() {
        return durationMinutes;
    }

    public String getExamCode() {
        return examCode;
    }

    public String getExamId() {
        return examId;
    }

    public String getInstructions() {
        return instructions;
    }

    public Integer getMaxAttempts() {
        return maxAttempts;
    }

    public String getName() {
        return name;
    }

    public Double getPassingMarks() {
        return passingMarks;
    }

    public Double getPassingPercentage() {
        return passingPercentage;
    }

    public double getTotalMarks() {
        return totalMarks;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public boolean isAllowBackNavigation() {
        return allowBackNavigation;
    }

    public boolean isCanAttempt() {
        return canAttempt;
    }

    public boolean isHasNegativeMarking() {
        return hasNegativeMarking;
    }

    public boolean isShowResultImmediately() {
        return showResultImmediately;
    }

    public boolean isTimeBound() {
        return isTimeBound;
    }

}
