/*
 * Holds one question of a graded exam attempt as Gson reads it from JSON: the question itself, its
 * scoring weights, what was answered, how it was scored, the option list and an explanation.
 * Fields are set only by deserialization and exposed through read-only getters; nothing here
 * computes a score.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ExamResultQuestion {

    @SerializedName("attemptQuestionId")
    private String attemptQuestionId;

    @SerializedName("questionNumber")
    private int questionNumber;

    @SerializedName("questionId")
    private String questionId;

    @SerializedName("questionTypeId")
    private String questionTypeId;

    @SerializedName("questionText")
    private String questionText;

    @SerializedName("questionImageUrl")
    private String questionImageUrl;

    @SerializedName("marks")
    private double marks;

    @SerializedName("negativeMarks")
    private double negativeMarks;

    @SerializedName("status")
    private String status;

    /**
     * The selected options arrive as one string, not a list; nothing in this class splits or
     * parses it.
     */
    @SerializedName("selectedOptionIds")
    private String selectedOptionIds;

    @SerializedName("textAnswer")
    private String textAnswer;

    /**
     * Boxed so that a missing or null JSON value stays null, where a primitive would read 0.
     */
    @SerializedName("numericalAnswer")
    private Double numericalAnswer;

    /**
     * Boxed Boolean: null means the payload gave no verdict, which is distinct from false, so
     * callers must check for null before unboxing.
     */
    @SerializedName("isCorrect")
    private Boolean isCorrect;

    /**
     * Primitive doubles read 0 when the JSON omits them, so a 0 here cannot be told apart from a
     * missing value.
     */
    @SerializedName("marksObtained")
    private double marksObtained;

    @SerializedName("negativeMarksApplied")
    private double negativeMarksApplied;

    @SerializedName("options")
    private List<ResultOption> options;

    @SerializedName("explanation")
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
    public List<ResultOption> getOptions() { return options; }
    public String getExplanation() { return explanation; }
}
