// Stands in for a missing part of the meeting SDK: what the chat screen hears from its compose box: sends, edits, mentions, drafts and popups.
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZMsgProtos;

public interface ComposeListener {
    default void onMessageSent(String sessionId, String messageId) {}

    default void onSendAborted(String sessionId, String messageId) {}

    default void onSendFailed(String sessionId, String messageId) {}

    default void onEditMessageBuilt(ZMsgProtos.MessageInput.Builder builder, String sessionId, String messageId) {}

    default void onMentionUpdated(String jid, boolean added) {}

    default void onDraftRestored() {}

    default void onInputIdle() {}

    default void onPopupShown(String sessionId, int popupType) {}
}
