/*
 * Describes one proctoring event for upload inside a ProctoringSessionSync. Every value is fixed
 * in the constructor and the fields are final, so an event cannot change after it is built. Gson
 * writes each field under its @SerializedName key.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class ProctoringEventSync {
    @SerializedName("clientEventId")
    private final String clientEventId;
    @SerializedName("eventType")
    private final String eventType;
    /**
     * occurredAt is a plain String, so the caller chooses the timestamp format; nothing here
     * parses or checks it.
     */
    @SerializedName("occurredAt")
    private final String occurredAt;
    /**
     * matchScore is a boxed Float, so an event with no score can pass null, which Gson omits by
     * default instead of sending 0.
     */
    @SerializedName("matchScore")
    private final Float matchScore;
    @SerializedName("note")
    private final String note;
    @SerializedName("snapshotUrl")
    private final String snapshotUrl;

    public ProctoringEventSync(String clientEventId, String eventType, String occurredAt,
                               Float matchScore, String note, String snapshotUrl) {
        this.clientEventId = clientEventId;
        this.eventType = eventType;
        this.occurredAt = occurredAt;
        this.matchScore = matchScore;
        this.note = note;
        this.snapshotUrl = snapshotUrl;
    }

    public String getClientEventId() { return clientEventId; }
    public String getEventType() { return eventType; }
    public Float getMatchScore() { return matchScore; }
    public String getNote() { return note; }
    public String getOccurredAt() { return occurredAt; }
    public String getSnapshotUrl() { return snapshotUrl; }
}
