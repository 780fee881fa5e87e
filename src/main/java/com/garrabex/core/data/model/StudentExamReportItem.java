package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class StudentExamReportItem {
    @c_2("attempts") private List<ExamAttemptSummary> attempts;
    /**
     * Best marks, best percentage and the pass flag are boxed and may be null; auto-unboxing them
     * throws NullPointerException.
     */
    @c_2("bestMarks") private Double bestMarks;
    @c_2("bestPercentage") private Double bestPercentage;
    @c_2("courseId") private String courseId;
    @c_2("courseName") private String courseName;
    @c_2("examCode") private String examCode;
    @c_2("examId") private String examId;
    @c_2("examName") private String examName;
    @c_2("isBestPassed") private Boolean isBestPassed;
    /**
     * The timestamp is kept as an unparsed string.
     */
    @c_2("lastAttemptedAt") private String lastAttemptedAt;
    /**
     * totalAttempts and totalMarks are primitives, so a missing value reads as 0.
     */
    @c_2("totalAttempts") private int totalAttempts;
    @c_2("totalMarks") private double totalMarks;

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
