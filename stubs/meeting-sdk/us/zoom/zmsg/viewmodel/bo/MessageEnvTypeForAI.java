// Stands in for a missing part of the meeting SDK: where the messages handed to the AI composer come from.
package us.zoom.zmsg.viewmodel.bo;

public enum MessageEnvTypeForAI {
    CHAT, THREAD
}
