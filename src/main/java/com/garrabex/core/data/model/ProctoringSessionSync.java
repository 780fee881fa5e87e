/*
 * Bundles one proctoring session with its events for upload inside a ProctoringSyncRequest. The
 * constructor sets every final field, and Gson serializes the object under the keys shown. Only
 * the client session id, the status and the event list have getters, so calling code can inspect a
 * queued session without reading the rest.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProctoringSessionSync {
    @SerializedName("clientSessionId")
    private final String clientSessionId;
    /**
     * courseContentId and identityVerified are boxed, so a session can be built without them; with
     * Gson's default settings, a null field is left out of the JSON rather than sent as 0 or
     * false.
     */
    @SerializedName("courseContentId")
    private final Integer courseContentId;
    @SerializedName("examAttemptId")
    private final String examAttemptId;
    @SerializedName("startedAt")
    private final String startedAt;
    @SerializedName("endedAt")
    private final String endedAt;
    @SerializedName("status")
    private final String status;
    @SerializedName("identityVerified")
    private final Boolean identityVerified;
    /**
     * deviceInfoJson is a String, so whatever JSON the caller puts here is sent as one quoted
     * string value, not as a nested object.
     */
    @SerializedName("deviceInfoJson")
    private final String deviceInfoJson;
    @SerializedName("events")
    private final List<ProctoringEventSync> events;

    public ProctoringSessionSync(String clientSessionId, Integer courseContentId, String examAttemptId,
                                 String startedAt, String endedAt, String status,
                                 Boolean identityVerified, String deviceInfoJson,
                                 List<ProctoringEventSync> events) {
        this.clientSessionId = clientSessionId;
        this.courseContentId = courseContentId;
        this.examAttemptId = examAttemptId;
        this.startedAt = startedAt;
        this.endedAt = endedAt;
        this.status = status;
        this.identityVerified = identityVerified;
        this.deviceInfoJson = deviceInfoJson;
        // The list reference is stored as given, so later changes the caller makes to that list
        // appear in this session and in what Gson writes.
        this.events = events;
    }

    public String getClientSessionId() { return clientSessionId; }
    public List<ProctoringEventSync> getEvents() { return events; }
    public String getStatus() { return status; }
}
