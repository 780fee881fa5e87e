package com.garrabex.core.data.model;

import u6.JsonName;

/**
 * One attempt in a history list. Score fields that may not exist yet are boxed and can be null.
 * totalMarks and the question counts are primitives that read 0 when missing.
 */
public class ExamAttemptSummary {

    @JsonName("id")
    private String id;

    @JsonName("attemptNumber")
    private int attemptNumber;

    @JsonName("attemptCode")
    private String attemptCode;

    @JsonName("status")
    private String status;

    @JsonName("marksObtained")
    private Double marksObtained;

    @JsonName("totalMarks")
    private double totalMarks;

    @JsonName("percentage")
    private Double percentage;

    /**
     * Null is a third state apart from false. Compare against Boolean.TRUE instead of unboxing.
     */
    @JsonName("isPassed")
    private Boolean isPassed;

    @JsonName("questionsCorrect")
    private int questionsCorrect;

    @JsonName("questionsWrong")
    private int questionsWrong;

    @JsonName("questionsSkipped")
    private int questionsSkipped;

    @JsonName("startedAt")
    private String startedAt;

    @JsonName("submittedAt")
    private String submittedAt;

    /**
     * Boxed and may be null, so do not unbox it without a check.
     */
    @JsonName("timeTakenSeconds")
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
