package com.garrabex.core.data.model;

import java.util.List;

import u6.c_2;

/**
 * Read-only snapshot with no setters.
 */
public class StudentDashboard {
    @c_2("activeCourses") private int activeCourses;
    /**
     * Trend values are plain strings with no format checked here.
     */
    @c_2("activeCoursesTrend") private String activeCoursesTrend;
    @c_2("avgExamScorePct") private int avgExamScorePct;
    /**
     * List fields may be null when nothing filled them, so check before iterating.
     */
    @c_2("continueLearning") private List<DashboardCourseProgress> continueLearning;
    @c_2("examScoreTrend") private String examScoreTrend;
    @c_2("examsPassed") private int examsPassed;
    @c_2("examsTaken") private int examsTaken;
    @c_2("recentActivity") private List<DashboardActivityItem> recentActivity;
    @c_2("recentExams") private List<DashboardExamScore> recentExams;
    @c_2("streakDays") private int streakDays;
    @c_2("streakTrend") private String streakTrend;
    /**
     * Watch time is fractional hours, stored as a double unlike the integer counters.
     */
    @c_2("totalWatchHours") private double totalWatchHours;
    @c_2("upcomingLiveSessions") private List<DashboardLiveSession> upcomingLiveSessions;
    @c_2("watchTimeTrend") private String watchTimeTrend;

    public int getActiveCourses() { return activeCourses; }
    public String getActiveCoursesTrend() { return activeCoursesTrend; }
    public int getAvgExamScorePct() { return avgExamScorePct; }
    public List<DashboardCourseProgress> getContinueLearning() { return continueLearning; }
    public String getExamScoreTrend() { return examScoreTrend; }
    public int getExamsPassed() { return examsPassed; }
    public int getExamsTaken() { return examsTaken; }
    public List<DashboardActivityItem> getRecentActivity() { return recentActivity; }
    public List<DashboardExamScore> getRecentExams() { return recentExams; }
    public int getStreakDays() { return streakDays; }
    public String getStreakTrend() { return streakTrend; }
    public double getTotalWatchHours() { return totalWatchHours; }
    public List<DashboardLiveSession> getUpcomingLiveSessions() { return upcomingLiveSessions; }
    public String getWatchTimeTrend() { return watchTimeTrend; }
}
