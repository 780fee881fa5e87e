// Stands in for a missing part of the meeting SDK: a message row of the chat screens.
package us.zoom.proguard;

import java.util.ArrayList;
import java.util.List;

public class ZmMessageItem {
    public String messageId;
    public String sessionId;
    public long serverTime;
    public String parentId;
    public boolean isReply;
    public boolean hasReplies;
    public List<String> readers = new ArrayList<>();
    public int readCount;
    private CharSequence text;
    private CharSequence translation;

    public ZmMessageItem() {}

    public ZmMessageItem(String sessionId, String messageId, long serverTime, CharSequence message) {
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.serverTime = serverTime;
        this.text = message;
    }

    public CharSequence getMessage() { return text; }

    public CharSequence getText() { return text; }

    public void setText(CharSequence text) { this.text = text; }

    public void setTranslation(CharSequence translation) { this.translation = translation; }

    public CharSequence getTranslation() { return translation; }
}
