// Stands in for a missing part of the meeting SDK: a sentence completion that arrived for an earlier request.
package us.zoom.proguard;

public class SentenceCompletionEvent {
    private final String requestId;
    private final String completion;
    private final String originalText;

    public SentenceCompletionEvent(String requestId, String completion, String originalText) {
        this.requestId = requestId;
        this.completion = completion;
        this.originalText = originalText;
    }

    public String getRequestId() { return requestId; }

    public String getCompletion() { return completion; }

    public String getOriginalText() { return originalText; }
}
