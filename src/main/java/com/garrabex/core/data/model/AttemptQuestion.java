/*
 * Models one question inside an exam attempt, read by Gson. It carries the question content (text,
 * image, shared passage, marks, options, blanks, match pairs) and the learner's answer state. Only
 * the answer, status, review flag, attempted flag and time-spent fields have setters. Code can
 * therefore record a response on the same object while the question content stays as parsed.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class AttemptQuestion {

    @SerializedName("questionId")
    private String questionId;

    @SerializedName("attemptQuestionId")
    private String attemptQuestionId;

    @SerializedName("questionNumber")
    private int questionNumber;

    @SerializedName("sectionName")
    private String sectionName;

    @SerializedName("questionTypeId")
    private String questionTypeId;

    @SerializedName("questionText")
    private String questionText;

    @SerializedName("questionImageUrl")
    private String questionImageUrl;

    /**
     * commonDataId is a boxed Integer, so a question without shared data has null here rather than
     * 0.
     */
    @SerializedName("commonDataId")
    private Integer commonDataId;

    @SerializedName("commonDataTitle")
    private String commonDataTitle;

    @SerializedName("commonDataContent")
    private String commonDataContent;

    /**
     * marks and negativeMarks are primitive doubles and read as 0.0 when the JSON leaves them out.
     */
    @SerializedName("marks")
    private double marks;

    @SerializedName("negativeMarks")
    private double negativeMarks;

    @SerializedName("hint")
    private String hint;

    /**
     * Boxed, so an absent limit stays null. timeSpentSeconds below is a primitive int and reads as
     * 0 instead.
     */
    @SerializedName("timeLimitSeconds")
    private Integer timeLimitSeconds;

    @SerializedName("options")
    private List<AttemptOption> options;

    @SerializedName("blanks")
    private List<QuestionBlank> blanks;

    @SerializedName("matchPairs")
    private List<QuestionMatchPair> matchPairs;

    /**
     * Selected options arrive as one string, not a list; this class neither splits it nor checks
     * its format.
     */
    @SerializedName("selectedOptionIds")
    private String selectedOptionIds;

    @SerializedName("textAnswer")
    private String textAnswer;

    /**
     * Boxed Double, so null (nothing stored) stays distinct from an answer of 0.0.
     */
    @SerializedName("numericalAnswer")
    private Double numericalAnswer;

    @SerializedName("matchAnswers")
    private String matchAnswers;

    @SerializedName("status")
    private String status;

    @SerializedName("isMarkedForReview")
    private boolean isMarkedForReview;

    @SerializedName("isAttempted")
    private boolean isAttempted;

    @SerializedName("timeSpentSeconds")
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
     * Returns false for null, empty or whitespace-only content; for example, "  " trims to "" and
     * gives false. commonDataTitle and commonDataId play no part.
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
     * These setters only overwrite their own field and keep no other field in step. A caller that
     * stores an answer must also set status and isAttempted itself if those should change.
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
