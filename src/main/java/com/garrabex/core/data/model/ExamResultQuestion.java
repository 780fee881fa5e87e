package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/**
 * Result of one question in an exam attempt. The primitive number fields read 0 when absent, while
 * the boxed numericalAnswer and isCorrect stay null.
 */
public class ExamResultQuestion {

    @c_2("attemptQuestionId")
    private String attemptQuestionId;

    @c_2("questionNumber")
    private int questionNumber;

    @c_2("questionId")
    private String questionId;

    @c_2("questionTypeId")
    private String questionTypeId;

    @c_2("questionText")
    private String questionText;

    @c_2("questionImageUrl")
    private String questionImageUrl;

    @c_2("marks")
    private double marks;

    @c_2("negativeMarks")
    private double negativeMarks;

    @c_2("status")
    private String status;

    /**
     * A single string, not a list. Any splitting into separate option ids happens outside this
     * class.
     */
    @c_2("selectedOptionIds")
    private String selectedOptionIds;

    @c_2("textAnswer")
    private String textAnswer;

    @c_2("numericalAnswer")
    private Double numericalAnswer;

    /**
     * Boxed, so null is a third state apart from true and false. Unboxing it without a null check
     * throws.
     */
    @c_2("isCorrect")
    private Boolean isCorrect;

    @c_2("marksObtained")
    private double marksObtained;

    @c_2("negativeMarksApplied")
    private double negativeMarksApplied;

    @c_2("options")
    private List<ResultOption> options;

    @c_2("explanation")
    private String explanation;

    public String getAttemptQuestionId() { return attemptQuestionId; }
    public int getQuestionNumber() { return questionNumber; }
    public String getQuestionId() { return questionId; }
    public String getQuestionTypeId() { return questionTypeId; }
    public String getQuestionText() { return questionText; }
    public String getQuestionImageUrl() { return questionImageUrl; }
    public double getMarks() { return marks; }
    public double getNegativeMarks() { return negativeMarks; }
    public String getStatus() { return status; }
    public String getSelectedOptionIds() { return selectedOptionIds; }
    public String getTextAnswer() { return textAnswer; }
    public Double getNumericalAnswer() { return numericalAnswer; }
    public Boolean getIsCorrect() { return isCorrect; }
    public double getMarksObtained() { return marksObtained; }
    public double getNegativeMarksApplied() { return negativeMarksApplied; }
    /**
     * Returns the held list itself, or null when absent.
     */
    public List<ResultOption> getOptions() { return options; }
    public String getExplanation() { return explanation; }
}
