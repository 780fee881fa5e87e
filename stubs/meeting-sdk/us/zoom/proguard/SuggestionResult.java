// Stands in for a missing part of the meeting SDK: the answer to a sentence-completion request: its id and any completion at once.
package us.zoom.proguard;

public class SuggestionResult {
    private final String requestId;
    private final String completion;

    public SuggestionResult(String requestId, String completion) {
        this.requestId = requestId;
        this.completion = completion;
    }

    public String getRequestId() { return requestId; }

    public String getCompletion() { return completion; }
}
