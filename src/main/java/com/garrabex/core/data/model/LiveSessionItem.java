/*
 * Describes one live session as Gson reads it and adds helpers that turn its raw fields into
 * yes/no answers and chosen values. Timestamps stay as strings and are parsed with OffsetDateTime
 * on each call to isRunningNow() or hasEnded(). Both helpers first ask stampsPredateSchedule()
 * whether the actual stamps can be used; if they cannot, isRunningNow() falls back to the state
 * string, and hasEnded() returns false unless the state already says Ended or Cancelled. The
 * platform checks and the URL and passcode pickers each pick among optional fields in a fixed
 * order.
 */
package com.garrabex.core.data.model;

import java.time.OffsetDateTime;

import com.google.gson.annotations.SerializedName;

public class LiveSessionItem {

    @SerializedName("liveSessionId")
    private String liveSessionId;

    @SerializedName("courseId")
    private String courseId;

    @SerializedName("courseContentId")
    private int courseContentId;

    @SerializedName("title")
    private String title;

    @SerializedName("platform")
    private String platform;

    @SerializedName("state")
    private String state;

    /**
     * Kept as text; the helpers parse it as an ISO-8601 date-time with an offset, so a value
     * without one fails to parse and stampsPredateSchedule() then returns false.
     */
    @SerializedName("scheduledStartAt")
    private String scheduledStartAt;

    @SerializedName("durationMinutes")
    private int durationMinutes;

    @SerializedName("frequency")
    private String frequency;

    @SerializedName("actualStartAt")
    private String actualStartAt;

    @SerializedName("actualEndAt")
    private String actualEndAt;

    @SerializedName("recordingUrl")
    private String recordingUrl;

    @SerializedName("isRecorded")
    private boolean isRecorded;

    @SerializedName("sectionName")
    private String sectionName;

    @SerializedName("recurrenceLabel")
    private String recurrenceLabel;

    @SerializedName("joinUrl")
    private String joinUrl;

    @SerializedName("joinPasscode")
    private String joinPasscode;

    @SerializedName("chatEnabled")
    private boolean chatEnabled;

    @SerializedName("isJoinable")
    private boolean isJoinable;

    @SerializedName("minutesUntilStart")
    private int minutesUntilStart;

    @SerializedName("youTubeWatchUrl")
    private String youTubeWatchUrl;

    @SerializedName("youTubeChatUrl")
    private String youTubeChatUrl;

    @SerializedName("zoomMeetingId")
    private String zoomMeetingId;

    /**
     * Neither this nor joinPasscode has a getter; both are reached only through zoomPasscode(),
     * which tries this one first.
     */
    @SerializedName("zoomMeetingPassword")
    private String zoomMeetingPassword;

    // ── Getters ───────────────────────────────────────────────────────────────

    public String getLiveSessionId()       { return liveSessionId; }
    public String getCourseId()            { return courseId; }
    public int getCourseContentId()        { return courseContentId; }
    public String getTitle()               { return title; }
    public String getPlatform()            { return platform; }
    public String getState()               { return state; }
    public String getScheduledStartAt()    { return scheduledStartAt; }
    public int getDurationMinutes()        { return durationMinutes; }
    public String getFrequency()           { return frequency; }
    public String getActualStartAt()       { return actualStartAt; }
    public String getActualEndAt()         { return actualEndAt; }
    public String getRecordingUrl()        { return recordingUrl; }
    public boolean isRecorded()            { return isRecorded; }
    public String getSectionName()         { return sectionName; }
    public String getRecurrenceLabel()     { return recurrenceLabel; }
    public String getJoinUrl()             { return joinUrl; }
    public boolean isChatEnabled()         { return chatEnabled; }
    public boolean isJoinable()            { return isJoinable; }
    public int getMinutesUntilStart()      { return minutesUntilStart; }
    public String getYouTubeWatchUrl()     { return youTubeWatchUrl; }
    public String getYouTubeChatUrl()      { return youTubeChatUrl; }
    public String getZoomMeetingId()       { return zoomMeetingId; }

    // ── Computed helpers ─────────────────────────────────────────────────────

    /**
     * True when actualEndAt lies before scheduledStartAt. Such stamps are not
     * trusted by isRunningNow()/hasEnded(); unparseable timestamps give false.
     */
    private boolean stampsPredateSchedule() {
        // Missing or blank stamps cannot contradict the schedule, so the check reports false and
        // the actual stamps stay in use.
        if (actualEndAt == null || actualEndAt.trim().isEmpty()) return false;
        if (scheduledStartAt == null || scheduledStartAt.trim().isEmpty()) return false;
        try {
            OffsetDateTime end   = OffsetDateTime.parse(actualEndAt);
            OffsetDateTime sched = OffsetDateTime.parse(scheduledStartAt);
            // isBefore compares instants, so differing offsets compare correctly; a scheduled
            // start of 10:00 and an actual end of 09:30, same day and offset, gives true.
            return end.isBefore(sched);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Returns true when the session is currently in progress.
     * Uses the server's actualStartAt / actualEndAt timestamps rather than the
     * device clock.
     */
    public boolean isRunningNow() {
        // With stamps that predate the schedule, only a state of Live in any letter case counts as
        // running; the stamps are ignored.
        if (stampsPredateSchedule()) {
            return "Live".equalsIgnoreCase(state);
        }
        // Without a parseable actual start the session is not running, whatever the state says.
        if (actualStartAt == null || actualStartAt.trim().isEmpty()) return false;
        OffsetDateTime start;
        try {
            start = OffsetDateTime.parse(actualStartAt);
        } catch (RuntimeException e) {
            return false;
        }
        if (actualEndAt == null || actualEndAt.trim().isEmpty()) return true; // still running
        try {
            OffsetDateTime end = OffsetDateTime.parse(actualEndAt);
            // Running only when the start is later than the end: start 10:00 with end 09:30 gives
            // true, start 10:00 with end 11:00 gives false, equal stamps give false.
            return start.isAfter(end);
        } catch (RuntimeException e) {
            return true; // malformed end → treat as still running
        }
    }

    /**
     * Returns true when the state is Ended/Cancelled, or when an end time is
     * present that does not precede the start time.
     */
    public boolean hasEnded() {
        // The state wins over the stamps: Ended or Cancelled in any letter case gives true even
        // with no stamps at all.
        if ("Ended".equalsIgnoreCase(state) || "Cancelled".equalsIgnoreCase(state)) {
            return true;
        }
        if (stampsPredateSchedule()) return false;
        if (actualEndAt == null || actualEndAt.trim().isEmpty()) return false;
        // An end stamp with no start stamp counts as ended, and the end is not parsed.
        if (actualStartAt == null || actualStartAt.trim().isEmpty()) return true;
        try {
            OffsetDateTime start = OffsetDateTime.parse(actualStartAt);
            OffsetDateTime end = OffsetDateTime.parse(actualEndAt);
            // When both stamps parse this is the inverse of isRunningNow(): end 11:00 after start
            // 10:00 gives true, equal stamps give true, end 09:30 before start 10:00 gives false.
            return !start.isAfter(end);
        } catch (RuntimeException e) {
            // With an unparseable start both this and isRunningNow() return false.
            return false;
        }
    }

    /**
     * Case-insensitive substring match using the default locale; a platform name containing both
     * words makes isYouTube() and isZoom() both true.
     */
    public boolean isYouTube() {
        return platform != null && platform.toLowerCase().contains("youtube");
    }

    public boolean isZoom() {
        return platform != null && platform.toLowerCase().contains("zoom");
    }

    /**
     * Best URL to open a YouTube session: {@code youTubeWatchUrl}, then
     * {@code recordingUrl}, then the generic {@code joinUrl}.
     */
    public String playableYouTubeUrl() {
        // Whitespace-only values count as empty and are skipped; the chosen URL is returned
        // untrimmed.
        if (youTubeWatchUrl != null && !youTubeWatchUrl.trim().isEmpty()) {
            return youTubeWatchUrl;
        }
        if (recordingUrl != null && !recordingUrl.trim().isEmpty()) {
            return recordingUrl;
        }
        // joinUrl is not checked, so the result can be null or blank when all three are empty.
        return joinUrl;
    }

    /**
     * Best Zoom passcode, preferring {@code zoomMeetingPassword} over
     * {@code joinPasscode}. Returns null when neither carries one.
     */
    public String zoomPasscode() {
        // As in playableYouTubeUrl(), blank values are skipped and the chosen value is returned
        // untrimmed.
        if (zoomMeetingPassword != null && !zoomMeetingPassword.trim().isEmpty()) {
            return zoomMeetingPassword;
        }
        if (joinPasscode != null && !joinPasscode.trim().isEmpty()) {
            return joinPasscode;
        }
        return null;
    }
}
