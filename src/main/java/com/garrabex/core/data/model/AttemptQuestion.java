package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/**
 * Represents one question in an attempt plus the student's current answer. Only the answer,
 * status, review and time fields have setters. The question content stays as received.
 */
public class AttemptQuestion {

    @c_2("questionId")
    private String questionId;

    @c_2("attemptQuestionId")
    private String attemptQuestionId;

    @c_2("questionNumber")
    private int questionNumber;

    @c_2("sectionName")
    private String sectionName;

    @c_2("questionTypeId")
    private String questionTypeId;

    @c_2("questionText")
    private String questionText;

    @c_2("questionImageUrl")
    private String questionImageUrl;

    /**
     * A boxed Integer is null when absent, unlike the int fields, which default to 0.
     */
    @c_2("commonDataId")
    private Integer commonDataId;

    @c_2("commonDataTitle")
    private String commonDataTitle;

    @c_2("commonDataContent")
    private String commonDataContent;

    @c_2("marks")
    private double marks;

    @c_2("negativeMarks")
    private double negativeMarks;

    @c_2("hint")
    private String hint;

    /**
     * This is boxed, so null (nothing sent) is distinct from a limit of 0 seconds.
     */
    @c_2("timeLimitSeconds")
    private Integer timeLimitSeconds;

    @c_2("options")
    private List<AttemptOption> options;

    @c_2("blanks")
    private List<QuestionBlank> blanks;

    @c_2("matchPairs")
    private List<QuestionMatchPair> matchPairs;

    /**
     * Selected option ids are held as one string rather than a list. Whatever calls
     * setSelectedOptionIds decides its contents.
     */
    @c_2("selectedOptionIds")
    private String selectedOptionIds;

    @c_2("textAnswer")
    private String textAnswer;

    /**
     * This is boxed, so "no numeric answer" (null) differs from an answer of 0.0.
     */
    @c_2("numericalAnswer")
    private Double numericalAnswer;

    @c_2("matchAnswers")
    private String matchAnswers;

    @c_2("status")
    private String status;

    @c_2("isMarkedForReview")
    private boolean isMarkedForReview;

    @c_2("isAttempted")
    private boolean isAttempted;

    @c_2("timeSpentSeconds")
    private int timeSpentSeconds;

    public String getQuestionId() { return questionId; }
    public String getAttemptQuestionId() { return attemptQuestionId; }
    public int getQuestionNumber() { return questionNumber; }
    public String getSectionName() { return sectionName; }
    public String getQuestionTypeId() { return questionTypeId; }
    public String getQuestionText() { return questionText; }
    public String getQuestionImageUrl() { return questionImageUrl; }
    public Integer getCommonDataId() { return commonDataId; }
    public String getCommonDataTitle() { return commonDataTitle; }
    public String getCommonDataContent() { return commonDataContent; }
    /**
     * Whitespace-only content counts as absent, so "   " gives false, as does null. A title or id
     * alone never makes this true.
     */
    public boolean hasCommonData() { return commonDataContent != null && !commonDataContent.trim().isEmpty(); }
    public double getMarks() { return marks; }
    public double getNegativeMarks() { return negativeMarks; }
    public String getHint() { return hint; }
    public Integer getTimeLimitSeconds() { return timeLimitSeconds; }
    public List<AttemptOption> getOptions() { return options; }
    public List<QuestionBlank> getBlanks() { return blanks; }
    public List<QuestionMatchPair> getMatchPairs() { return matchPairs; }
    public String getSelectedOptionIds() { return selectedOptionIds; }
    public String getTextAnswer() { return textAnswer; }
    public Double getNumericalAnswer() { return numericalAnswer; }
    public String getMatchAnswers() { return matchAnswers; }
    public String getStatus() { return status; }
    public boolean isMarkedForReview() { return isMarkedForReview; }
    public boolean isAttempted() { return isAttempted; }
    public int getTimeSpentSeconds() { return timeSpentSeconds; }

    /**
     * These setters change only local state. They do not touch questionId, text, options or marks.
     */
    public void setSelectedOptionIds(String selectedOptionIds) { this.selectedOptionIds = selectedOptionIds; }
    public void setTextAnswer(String textAnswer) { this.textAnswer = textAnswer; }
    public void setNumericalAnswer(Double numericalAnswer) { this.numericalAnswer = numericalAnswer; }
    public void setMatchAnswers(String matchAnswers) { this.matchAnswers = matchAnswers; }
    public void setStatus(String status) { this.status = status; }
    public void setMarkedForReview(boolean markedForReview) { this.isMarkedForReview = markedForReview; }
    public void setAttempted(boolean attempted) { this.isAttempted = attempted; }
    public void setTimeSpentSeconds(int timeSpentSeconds) { this.timeSpentSeconds = timeSpentSeconds; }
}
