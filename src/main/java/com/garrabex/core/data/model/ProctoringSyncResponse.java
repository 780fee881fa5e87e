package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Counts read 0 when absent, and acceptedEventIds stays null rather than empty, so check for null
 * before iterating.
 */
public class ProctoringSyncResponse {
    @JsonName("sessionsUpserted")
    private int sessionsUpserted;
    @JsonName("eventsInserted")
    private int eventsInserted;
    @JsonName("duplicateEventsSkipped")
    private int duplicateEventsSkipped;
    @JsonName("acceptedEventIds")
    private List<String> acceptedEventIds;

    public int getSessionsUpserted() { return sessionsUpserted; }
    public int getEventsInserted() { return eventsInserted; }
    public int getDuplicateEventsSkipped() { return duplicateEventsSkipped; }
    public List<String> getAcceptedEventIds() { return acceptedEventIds; }
}
