/*
 * Gson-read summary of a proctoring sync, giving counts of sessions upserted, events inserted and
 * duplicate events skipped, plus the accepted event ids as strings. Missing counts read as 0 and a
 * missing id list as null.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProctoringSyncResponse {
    @SerializedName("sessionsUpserted")
    private int sessionsUpserted;
    @SerializedName("eventsInserted")
    private int eventsInserted;
    @SerializedName("duplicateEventsSkipped")
    private int duplicateEventsSkipped;
    @SerializedName("acceptedEventIds")
    private List<String> acceptedEventIds;

    public int getSessionsUpserted() { return sessionsUpserted; }
    public int getEventsInserted() { return eventsInserted; }
    public int getDuplicateEventsSkipped() { return duplicateEventsSkipped; }
    public List<String> getAcceptedEventIds() { return acceptedEventIds; }
}
