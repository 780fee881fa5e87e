package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

public class MyExamAttempts {

    @c_2("examId")
    private String examId;

    @c_2("examName")
    private String examName;

    /**
     * Boxed so that null stays distinct from a limit of 0. attemptsUsed is a plain int and reads 0
     * when absent.
     */
    @c_2("maxAttempts")
    private Integer maxAttempts;

    @c_2("attemptsUsed")
    private int attemptsUsed;

    @c_2("hasActiveAttempt")
    private boolean hasActiveAttempt;

    @c_2("activeAttemptId")
    private String activeAttemptId;

    @c_2("attempts")
    private List<ExamAttemptSummary> attempts;

    public String getExamId()                    { return examId; }
    public String getExamName()                  { return examName; }
    public Integer getMaxAttempts()              { return maxAttempts; }
    public int getAttemptsUsed()                 { return attemptsUsed; }
    /**
     * Nothing here ties this flag to activeAttemptId. Read each on its own and null-check the id.
     */
    public boolean isHasActiveAttempt()          { return hasActiveAttempt; }
    public String getActiveAttemptId()           { return activeAttemptId; }
    public List<ExamAttemptSummary> getAttempts() { return attempts; }
}
