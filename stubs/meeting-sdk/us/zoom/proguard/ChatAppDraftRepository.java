// Stands in for a missing part of the meeting SDK: where the chat app cards of a draft are kept, by session and thread.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAppDraftRepository {
    private final IMessengerInst inst;
    private final Map<String, List<ZMsgProtos.ChatAppMessagePreviewV2>> previews = new HashMap<>();

    public ChatAppDraftRepository(IMessengerInst inst) { this.inst = inst; }

    private static String keyOf(String sessionId, String threadId) { return sessionId + "/" + (threadId == null ? "" : threadId); }

    public void save(String sessionId, String threadId, List<ZMsgProtos.ChatAppMessagePreviewV2> cards) {
        previews.put(keyOf(sessionId, threadId), new ArrayList<>(cards));
    }

    public List<ZMsgProtos.ChatAppMessagePreviewV2> load(String sessionId, String threadId) {
        List<ZMsgProtos.ChatAppMessagePreviewV2> cards = previews.get(keyOf(sessionId, threadId));
        return cards == null ? new ArrayList<>() : new ArrayList<>(cards);
    }

    public void clear(String sessionId, String threadId) { previews.remove(keyOf(sessionId, threadId)); }
}
