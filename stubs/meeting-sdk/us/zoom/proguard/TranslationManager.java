// Stands in for a missing part of the meeting SDK: the chat's message translation; no translation service is reachable here, so no request starts.
package us.zoom.proguard;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TranslationManager {
    private final Map<String, CharSequence> translated = new ConcurrentHashMap<>();
    private final Map<String, String[]> requests = new ConcurrentHashMap<>();
    private final Map<String, List<ZmMessageItem>> requestMessages = new ConcurrentHashMap<>();

    public CharSequence getTranslatedText(String sessionId, String messageId) { return translated.get(sessionId + "/" + messageId); }

    // The request id; null when no request could start.
    public String startAutoTranslation(String sessionId, String messageId) { return null; }

    public String startTranslation(String from, String to, String sessionId, String messageId) { return null; }

    public void bindRequest(String requestKey, String sessionId, String messageId) {
        requests.put(requestKey, new String[] {sessionId, messageId});
    }

    public void cancelRequest(String requestKey) {
        requests.remove(requestKey);
        requestMessages.remove(requestKey);
    }

    public void setRequestMessages(String requestKey, List<ZmMessageItem> messages) { requestMessages.put(requestKey, messages); }

    public boolean isAutoTranslateEnabled() { return false; }

    public boolean isTranslationAllowed() { return false; }

    public String getCurrentDraft() { return ""; }
}
