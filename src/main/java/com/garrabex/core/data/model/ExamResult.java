/*
 * Holds the graded outcome of one exam attempt as parsed by Gson: timing, marks fields including
 * grossMarks and negativeMarksApplied, percentage, pass status, question counts, display flags and
 * per-question results. The getters return fields unchanged, and no total is recomputed here.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ExamResult {

    @SerializedName("attemptId")
    private String attemptId;

    @SerializedName("attemptNumber")
    private int attemptNumber;

    @SerializedName("attemptCode")
    private String attemptCode;

    @SerializedName("status")
    private String status;

    @SerializedName("startedAt")
    private String startedAt;

    @SerializedName("submittedAt")
    private String submittedAt;

    @SerializedName("timeTakenSeconds")
    private Integer timeTakenSeconds;

    @SerializedName("totalMarks")
    private double totalMarks;

    /**
     * marksObtained and grossMarks are boxed and may be null, while negativeMarksApplied is a
     * primitive that reads 0.0 when absent. Nothing here checks any arithmetic between them, so
     * callers get exactly what was sent.
     */
    @SerializedName("marksObtained")
    private Double marksObtained;

    @SerializedName("negativeMarksApplied")
    private double negativeMarksApplied;

    @SerializedName("grossMarks")
    private Double grossMarks;

    @SerializedName("percentage")
    private Double percentage;

    /**
     * A boxed Boolean: null when absent, and unboxing it in a condition then throws
     * NullPointerException.
     */
    @SerializedName("isPassed")
    private Boolean isPassed;

    /**
     * Both thresholds are boxed and may be null independently of each other.
     */
    @SerializedName("passingMarks")
    private Double passingMarks;

    @SerializedName("passingPercentage")
    private Double passingPercentage;

    /**
     * The question counts are primitives that read 0 when absent. Nothing here checks that
     * attempted, correct, wrong and skipped add up to totalQuestions.
     */
    @SerializedName("questionsAttempted")
    private int questionsAttempted;

    @SerializedName("questionsCorrect")
    private int questionsCorrect;

    @SerializedName("questionsWrong")
    private int questionsWrong;

    @SerializedName("questionsSkipped")
    private int questionsSkipped;

    @SerializedName("totalQuestions")
    private int totalQuestions;

    /**
     * The three display flags read false when absent. They are only stored here; nothing in this
     * class filters the questions list by them.
     */
    @SerializedName("showAnswersAfterExam")
    private boolean showAnswersAfterExam;

    @SerializedName("showExplanations")
    private boolean showExplanations;

    @SerializedName("showResultImmediately")
    private boolean showResultImmediately;

    /**
     * Null when the key is absent, and the getter hands back the list Gson built, not a copy.
     */
    @SerializedName("questions")
    private List<ExamResultQuestion> questions;

    public String getAttemptCode() {
        return attemptCode;
    }

    public String getAttemptId() {
        return attemptId;
    }

    public int getAttemptNumber() {
        return attemptNumber;
    }

    public Double getGrossMarks() {
        return grossMarks;
    }

    public Boolean getIsPassed() {
        return isPassed;
    }

    public Double getMarksObtained() {
        return marksObtained;
    }

    public double getNegativeMarksApplied() {
        return negativeMarksApplied;
    }

    public Double getPassingMarks() {
        return passingMarks;
    }

    public Double getPassingPercentage() {
        return passingPercentage;
    }

    public Double getPercentage() {
        return percentage;
    }

    public List<ExamResultQuestion> getQuestions() {
        return questions;
    }

    public int getQuestionsAttempted() {
        return questionsAttempted;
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

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public boolean isShowAnswersAfterExam() {
        return showAnswersAfterExam;
    }

    public boolean isShowExplanations() {
        return showExplanations;
    }

    public boolean isShowResultImmediately() {
        return showResultImmediately;
    }

}
