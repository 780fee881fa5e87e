/*
 * One exam's row in the report, filled by Gson. It carries identity strings, best results and the
 * attempt list.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StudentExamReportItem {
    /**
     * A nested list of attempt summaries. It is null when the key is absent.
     */
    @SerializedName("attempts") private List<ExamAttemptSummary> attempts;
    /**
     * bestMarks, bestPercentage and isBestPassed are boxed and may be null. totalAttempts and
     * totalMarks are primitives that default to 0 when missing.
     */
    @SerializedName("bestMarks") private Double bestMarks;
    @SerializedName("bestPercentage") private Double bestPercentage;
    @SerializedName("courseId") private String courseId;
    @SerializedName("courseName") private String courseName;
    @SerializedName("examCode") private String examCode;
    @SerializedName("examId") private String examId;
    @SerializedName("examName") private String examName;
    @SerializedName("isBestPassed") private Boolean isBestPassed;
    /**
     * The timestamp is kept as an unparsed string.
     */
    @SerializedName("lastAttemptedAt") private String lastAttemptedAt;
    @SerializedName("totalAttempts") private int totalAttempts;
    @SerializedName("totalMarks") private double totalMarks;

    public List<ExamAttemptSummary> getAttempts() { return attempts; }
    public Double getBestMarks() { return bestMarks; }
    public Double getBestPercentage() { return bestPercentage; }
    public String getCourseId() { return courseId; }
    public String getCourseName() { return courseName; }
    public String getExamCode() { return examCode; }
    public String getExamId() { return examId; }
    public String getExamName() { return examName; }
    public Boolean getIsBestPassed() { return isBestPassed; }
    public String getLastAttemptedAt() { return lastAttemptedAt; }
    public int getTotalAttempts() { return totalAttempts; }
    public double getTotalMarks() { return totalMarks; }
}
