package com.garrabex.core.data.model;

import u6.c_2;

/**
 * Immutable request with both values fixed at construction.
 */
public class SendOtpRequest {
    @c_2("channel") private final String channel;
    @c_2("recipient") private final String recipient;
    public SendOtpRequest(String channel, String recipient) { this.channel = channel; this.recipient = recipient; }
}
