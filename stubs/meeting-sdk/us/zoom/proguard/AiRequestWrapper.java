// Stands in for a missing part of the meeting SDK: an AI composer request with the kind of chat it is for.
package us.zoom.proguard;

public class AiRequestWrapper {
    public final ChatAIRequest request;
    public final boolean isE2E;
    public final boolean isGroup;
    public final boolean isThreadReply;

    public AiRequestWrapper(ChatAIRequest request, boolean isE2E, boolean isGroup, boolean isThreadReply) {
        this.request = request;
        this.isE2E = isE2E;
        this.isGroup = isGroup;
        this.isThreadReply = isThreadReply;
    }
}
