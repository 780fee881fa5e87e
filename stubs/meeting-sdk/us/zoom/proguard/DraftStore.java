// Stands in for a missing part of the meeting SDK: the per-message translation drafts of the chat screens, kept in memory: whether one is held and whether it is locked.
package us.zoom.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DraftStore {
    private static final Map<String, String> drafts = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> locked = new ConcurrentHashMap<>();

    private DraftStore() {}

    public static String buildDraftKey(String sessionId, String messageId) {
        return StringUtils.isEmpty(sessionId) || StringUtils.isEmpty(messageId) ? "" : sessionId + "/" + messageId;
    }

    private static String key(String sessionId, String messageId, String draftKey) {
        return buildDraftKey(sessionId, messageId) + "#" + StringUtils.safeString(draftKey);
    }

    public static boolean hasDraft(String sessionId, String messageId, String draftKey) {
        return drafts.containsKey(key(sessionId, messageId, draftKey));
    }

    public static String getDraft(String sessionId, String messageId, String draftKey) {
        return drafts.get(key(sessionId, messageId, draftKey));
    }

    public static void removeDraft(String sessionId, String messageId, String draftKey) {
        drafts.remove(key(sessionId, messageId, draftKey));
    }

    public static void setDraftState(String sessionId, String messageId, boolean isLocked, String draftKey) {
        locked.put(key(sessionId, messageId, draftKey), isLocked);
    }

    public static boolean isDraftLocked(String sessionId, String messageId, String draftKey) {
        return Boolean.TRUE.equals(locked.get(key(sessionId, messageId, draftKey)));
    }
}
