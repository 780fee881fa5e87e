package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class StudentExamReport {
    @c_2("exams") private List<StudentExamReportItem> exams;
    @c_2("examsFailed") private int examsFailed;
    @c_2("examsPassed") private int examsPassed;
    /**
     * Boxed Double, so an absent average stays null instead of reading as 0.0. Unboxing it without
     * a check throws.
     */
    @c_2("overallAvgPercentage") private Double overallAvgPercentage;
    @c_2("totalAttempts") private int totalAttempts;
    @c_2("totalExamsTaken") private int totalExamsTaken;

    public List<StudentExamReportItem> getExams() { return exams; }
    public int getExamsFailed() { return examsFailed; }
    public int getExamsPassed() { return examsPassed; }
    public Double getOverallAvgPercentage() { return overallAvgPercentage; }
    public int getTotalAttempts() { return totalAttempts; }
    public int getTotalExamsTaken() { return totalExamsTaken; }
}
