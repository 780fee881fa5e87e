/*
 * Aggregate exam report that Gson fills from JSON: per-exam items plus overall counters. The
 * counters are ints that default to 0 when absent.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StudentExamReport {
    @SerializedName("exams") private List<StudentExamReportItem> exams;
    @SerializedName("examsFailed") private int examsFailed;
    @SerializedName("examsPassed") private int examsPassed;
    /**
     * A boxed Double, so a missing or null average stays null instead of reading as 0.
     */
    @SerializedName("overallAvgPercentage") private Double overallAvgPercentage;
    @SerializedName("totalAttempts") private int totalAttempts;
    @SerializedName("totalExamsTaken") private int totalExamsTaken;

    public List<StudentExamReportItem> getExams() { return exams; }
    public int getExamsFailed() { return examsFailed; }
    public int getExamsPassed() { return examsPassed; }
    public Double getOverallAvgPercentage() { return overallAvgPercentage; }
    public int getTotalAttempts() { return totalAttempts; }
    public int getTotalExamsTaken() { return totalExamsTaken; }
}
