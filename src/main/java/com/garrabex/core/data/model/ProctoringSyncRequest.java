package com.garrabex.core.data.model;

import java.util.List;

import u6.JsonName;

/**
 * Wraps a batch of sessions; the list is kept by reference, not copied.
 */
public class ProctoringSyncRequest {
    @JsonName("sessions")
    private final List<ProctoringSessionSync> sessions;

    public ProctoringSyncRequest(List<ProctoringSessionSync> sessions) {
        this.sessions = sessions;
    }
}
