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

    // The message's kind, engine state, session kind and reply and E2E flags as the engine sets them.
    public int messageType;
    public String messageXmppId;
    public int messageState;
    public int sessionType;
    public boolean isE2E;
    public boolean canReply = true;
    public boolean sentByMe;
    public boolean systemMessage;
    public boolean reactionRestricted;
    public boolean visibleInMeeting = true;
    public int messageCategory;
    private String emojiContext;

    public boolean isReactionRestricted() { return reactionRestricted; }
    public String getEmojiContext() { return emojiContext; }
    public void setEmojiContext(String emojiContext) { this.emojiContext = emojiContext; }
    public CharSequence getMessageText() { return text; }
    public boolean isSentByMe() { return sentByMe; }
    public boolean isReplyMessage() { return isReply; }
    public boolean isSystemMessage() { return systemMessage; }
    // States 1 (sending) and 6 (waiting to send) are still pending.
    public boolean isPendingSend() { return messageState == 1 || messageState == 6; }
    public boolean isVisibleInMeeting() { return visibleInMeeting; }
    public int getMessageCategory() { return messageCategory; }

    // A message's thread and its state in the thread list.
    public boolean isThreadEnabled = true;
    public String threadId;
    public long threadTime;
    public long messageTime;
    public boolean isEditing;
    public boolean deleted;
    public boolean isComment() { return isReply; }
    public boolean isDeletedMessage() { return deleted; }
}
