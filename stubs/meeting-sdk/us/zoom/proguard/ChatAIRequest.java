// Stands in for a missing part of the meeting SDK: a request to the AI composer: the session, the recent messages and where they come from.
package us.zoom.proguard;

import java.util.LinkedList;

import us.zoom.zmsg.viewmodel.bo.MessageEnvTypeForAI;

public class ChatAIRequest {
    public final String sessionId;
    public final LinkedList<String> messages;
    public final MessageEnvTypeForAI envType;

    public ChatAIRequest(String sessionId, LinkedList<String> messages, MessageEnvTypeForAI envType) {
        this.sessionId = sessionId;
        this.messages = messages;
        this.envType = envType;
    }
}
