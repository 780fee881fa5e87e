/*
 * Describes an exam and the current user's standing for it, as parsed by Gson. It holds settings
 * such as timing, marks and passing thresholds, plus attempt counts, whether another attempt is
 * allowed and why not. ExamInfoPage pairs it with the user's attempts.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ExamInfo {

    @SerializedName("examId")
    private String examId;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("instructions")
    private String instructions;

    @SerializedName("examCode")
    private String examCode;

    @SerializedName("isTimeBound")
    private boolean isTimeBound;

    /**
     * Boxed, so null when absent, independently of isTimeBound; nothing here makes the two agree.
     */
    @SerializedName("durationMinutes")
    private Integer durationMinutes;

    @SerializedName("totalMarks")
    private double totalMarks;

    @SerializedName("totalQuestions")
    private int totalQuestions;

    /**
     * passingMarks and passingPercentage are both boxed, and either or both may be null. The class
     * does not derive one from the other or from totalMarks.
     */
    @SerializedName("passingMarks")
    private Double passingMarks;

    @SerializedName("passingPercentage")
    private Double passingPercentage;

    /**
     * Boxed, so null when the key is absent or null. A caller comparing attemptsUsed against it
     * must handle null first; for example, attemptsUsed 2 cannot be compared with a null
     * maxAttempts by unboxing.
     */
    @SerializedName("maxAttempts")
    private Integer maxAttempts;

    @SerializedName("attemptsUsed")
    private int attemptsUsed;

    /**
     * canAttempt and cannotAttemptReason are read as sent; nothing here checks them against
     * attemptsUsed or maxAttempts.
     */
    @SerializedName("canAttempt")
    private boolean canAttempt;

    @SerializedName("cannotAttemptReason")
    private String cannotAttemptReason;

    @SerializedName("allowBackNavigation")
    private boolean allowBackNavigation;

    @SerializedName("hasNegativeMarking")
    private boolean hasNegativeMarking;

    @SerializedName("showResultImmediately")
    private boolean showResultImmediately;

    /**
     * Null when the JSON has no such key.
     */
    @SerializedName("activeAttemptId")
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
