/*
 * Immutable Gson request body holding a channel and a recipient under those JSON keys. It has no
 * getters, so it is only ever serialized.
 */
package com.garrabex.core.data.model;

import com.google.gson.annotations.SerializedName;

public class SendOtpRequest {
    @SerializedName("channel") private final String channel;
    @SerializedName("recipient") private final String recipient;
    public SendOtpRequest(String channel, String recipient) { this.channel = channel; this.recipient = recipient; }
}
