/*
 * Summarizes one past exam attempt as parsed by Gson: counts, marks, percentage, pass flag and
 * timing. The getters expose these without any calculation.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ExamAttemptSummary {

    @SerializedName("id")
    private String id;

    @SerializedName("attemptNumber")
    private int attemptNumber;

    @SerializedName("attemptCode")
    private String attemptCode;

    @SerializedName("status")
    private String status;

    /**
     * marksObtained and percentage are boxed and may be null, while totalMarks is a primitive
     * double that reads 0.0 when absent. Nothing here divides one by the other, so no division by
     * zero arises in this class.
     */
    @SerializedName("marksObtained")
    private Double marksObtained;

    @SerializedName("totalMarks")
    private double totalMarks;

    @SerializedName("percentage")
    private Double percentage;

    /**
     * A boxed Boolean with three states: true, false, or null when the key is absent or null.
     * Unboxing null in a condition throws NullPointerException.
     */
    @SerializedName("isPassed")
    private Boolean isPassed;

    /**
     * The counts are primitives and read 0 when absent; no check ties them to a total.
     */
    @SerializedName("questionsCorrect")
    private int questionsCorrect;

    @SerializedName("questionsWrong")
    private int questionsWrong;

    @SerializedName("questionsSkipped")
    private int questionsSkipped;

    @SerializedName("startedAt")
    private String startedAt;

    @SerializedName("submittedAt")
    private String submittedAt;

    @SerializedName("timeTakenSeconds")
    private Integer timeTakenSeconds;

    public String getAttemptCode() {
        return attemptCode;
    }

    public int getAttemptNumber() {
        return attemptNumber;
    }

    public String getId() {
        return id;
    }

    public Boolean getIsPassed() {
        return isPassed;
    }

    public Double getMarksObtained() {
        return marksObtained;
    }

    public Double getPercentage() {
        return percentage;
    }

    public int getQuestionsCorrect() {
        return questionsCorrect;
    }

    public int getQuestionsSkipped() {
        return questionsSkipped;
    }

    public int getQuestionsWrong() {
        return questionsWrong;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmittedAt() {
        return submittedAt;
    }

    public Integer getTimeTakenSeconds() {
        return timeTakenSeconds;
    }

    public double getTotalMarks() {
        return totalMarks;
    }

}
