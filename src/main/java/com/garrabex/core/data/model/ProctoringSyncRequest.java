/*
 * Top-level upload body that wraps a list of ProctoringSessionSync objects under the "sessions"
 * key for Gson.
 */
package com.garrabex.core.data.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ProctoringSyncRequest {
    @SerializedName("sessions")
    private final List<ProctoringSessionSync> sessions;

    public ProctoringSyncRequest(List<ProctoringSessionSync> sessions) {
        this.sessions = sessions;
    }
}
