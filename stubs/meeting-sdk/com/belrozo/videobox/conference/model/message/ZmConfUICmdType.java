// Stands in for a missing part of the meeting SDK: the kinds of meeting UI command the engine sends.
package com.belrozo.videobox.conference.model.message;

public enum ZmConfUICmdType {
    CONF_CMD_STATUS_CHANGED,
    USER_STATUS_CHANGED,
    USER_EVENTS,
    USERS_STATUS_CHANGED,
    CHAT_MESSAGES_RECEIVED
}
