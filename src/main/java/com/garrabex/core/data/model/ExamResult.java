package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Scored outcome of one attempt with per-question detail. Every value is read as received; this
 * class computes nothing.
 */
public class ExamResult {

    @JsonName("attemptId")
    private String attemptId;

    @JsonName("attemptNumber")
    private int attemptNumber;

    @JsonName("attemptCode")
    private String attemptCode;

    @JsonName("status")
    private String status;

    @JsonName("startedAt")
    private String startedAt;

    @JsonName("submittedAt")
    private String submittedAt;

    @JsonName("timeTakenSeconds")
    private Integer timeTakenSeconds;

    @JsonName("totalMarks")
    private double totalMarks;

    /**
     * marksObtained, grossMarks, percentage and isPassed are boxed and may be null. totalMarks and
     * negativeMarksApplied are primitives that read 0 when missing, so a 0 cannot be told apart
     * from an absent key.
     */
    @JsonName("marksObtained")
    private Double marksObtained;

    @JsonName("negativeMarksApplied")
    private double negativeMarksApplied;

    @JsonName("grossMarks")
    private Double grossMarks;

    @JsonName("percentage")
    private Double percentage;

    /**
     * Null is a third state apart from false. Compare against Boolean.TRUE instead of unboxing.
     */
    @JsonName("isPassed")
    private Boolean isPassed;

    @JsonName("passingMarks")
    private Double passingMarks;

    @JsonName("passingPercentage")
    private Double passingPercentage;

    /**
     * The question counts are not checked against each other. For example, 7 correct, 2 wrong and
     * 1 skipped need not add up to totalQuestions or match questionsAttempted.
     */
    @JsonName("questionsAttempted")
    private int questionsAttempted;

    @JsonName("questionsCorrect")
    private int questionsCorrect;

    @JsonName("questionsWrong")
    private int questionsWrong;

    @JsonName("questionsSkipped")
    private int questionsSkipped;

    @JsonName("totalQuestions")
    private int totalQuestions;

    /**
     * Primitive flags, so a missing key turns each option off.
     */
    @JsonName("showAnswersAfterExam")
    private boolean showAnswersAfterExam;

    @JsonName("showExplanations")
    private boolean showExplanations;

    @JsonName("showResultImmediately")
    private boolean showResultImmediately;

    /**
     * Null, not empty, when the key is absent.
     */
    @JsonName("questions")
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
