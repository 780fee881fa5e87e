// Stands in for a missing part of the meeting SDK: remembers which other chats a message was also sent to, by session and message id.
package us.zoom.proguard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SendMessageRecorder {
    private static final SendMessageRecorder INSTANCE = new SendMessageRecorder();
    private final Map<String, Set<String>> targets = new HashMap<>();

    public static SendMessageRecorder getInstance() { return INSTANCE; }

    public void record(String sessionId, String messageId, Set<String> sessionIds) {
        targets.put(sessionId + "/" + messageId, new HashSet<>(sessionIds));
    }

}
