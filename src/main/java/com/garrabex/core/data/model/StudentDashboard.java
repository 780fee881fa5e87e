/*
 * Read-only dashboard snapshot that Gson fills from JSON: counters, a percentage, watch hours,
 * trend strings and four lists of other model types. There is no constructor or setter, so every
 * value comes from deserialization. A missing JSON key leaves int and double fields at 0 and
 * String and List fields null.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StudentDashboard {
    @SerializedName("activeCourses") private int activeCourses;
    /**
     * Trend values stay raw strings; nothing here parses or formats them.
     */
    @SerializedName("activeCoursesTrend") private String activeCoursesTrend;
    /**
     * Stored as an int, so Gson accepts only whole-number JSON values here and fails on a fraction
     * such as 85.5.
     */
    @SerializedName("avgExamScorePct") private int avgExamScorePct;
    /**
     * Each list getter returns the list Gson built, not a copy. An absent key yields null rather
     * than an empty list, so callers need a null check.
     */
    @SerializedName("continueLearning") private List<DashboardCourseProgress> continueLearning;
    @SerializedName("examScoreTrend") private String examScoreTrend;
    @SerializedName("examsPassed") private int examsPassed;
    @SerializedName("examsTaken") private int examsTaken;
    @SerializedName("recentActivity") private List<DashboardActivityItem> recentActivity;
    @SerializedName("recentExams") private List<DashboardExamScore> recentExams;
    @SerializedName("streakDays") private int streakDays;
    @SerializedName("streakTrend") private String streakTrend;
    /**
     * A double, unlike the int counters, so fractional hours such as 12.5 survive.
     */
    @SerializedName("totalWatchHours") private double totalWatchHours;
    @SerializedName("upcomingLiveSessions") private List<DashboardLiveSession> upcomingLiveSessions;
    @SerializedName("watchTimeTrend") private String watchTimeTrend;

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
