// Stands in for a missing part of the meeting SDK: the messenger instance (also called MessengerInst) that hands out the engine's messenger and its callback hubs.
package us.zoom.proguard;

import androidx.annotation.Nullable;

import us.zoom.zmsg.ptapp.MessengerUIListenerMgr;
import us.zoom.zmsg.ptapp.callback.ZoomGroupInvitationUI;
import us.zoom.zmsg.ptapp.callback.ZoomMessengerGroupUI;
import us.zoom.zmsg.ptapp.callback.ZoomMessengerUI;
import us.zoom.zmsg.ptapp.callback.ZoomNormalMessageSinkUI;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;

/**
 * The engine is absent: there is no signed-in messenger, but the callback hubs exist and keep listeners.
 * Written in Java so that Kotlin callers may read the messenger both as zoomMessenger and getZoomMessenger().
 */
public class IMessengerInst {
    private final ZoomMessengerUI messengerUI = new ZoomMessengerUI();
    private final ZoomGroupInvitationUI groupInvitationUI = new ZoomGroupInvitationUI();
    private final ZoomMessengerGroupUI messengerGroupUI = new ZoomMessengerGroupUI();
    private final MessengerUIListenerMgr messengerUIListenerMgr = new MessengerUIListenerMgr();
    private final ZoomNormalMessageSinkUI zoomNormalMessageSinkUI = new ZoomNormalMessageSinkUI();

    @Nullable
    public ZoomMessenger getZoomMessenger() { return signedInMessenger; }
    public MessengerUIListenerMgr getMessengerUIListenerMgr() { return messengerUIListenerMgr; }
    public ZoomNormalMessageSinkUI getZoomNormalMessageSinkUI() { return zoomNormalMessageSinkUI; }
    @Nullable
    public ZoomMessengerUI getMessengerUI() { return messengerUI; }
    public ZoomGroupInvitationUI getZoomGroupInvitationUI() { return groupInvitationUI; }
    public ZoomMessengerGroupUI getZoomMessengerGroupUI() { return messengerGroupUI; }
    @Nullable
    public EmojiHelper getEmojiHelper() { return EmojiHelper.getInstance(); }
    // The engine keeps no group avatars here.
    @Nullable
    public String getGroupAvatarPath(String groupId) { return null; }

    // The engine is absent: not signed on, no session, no rich text or posting, no full chat; links are not opened.
    public boolean isWebSignedOn() { return getZoomMessenger() != null && getZoomMessenger().isWebSignedOn(); }
    public boolean hasSession(String sessionId) { return getZoomMessenger() != null && getZoomMessenger().getSessionById(sessionId) != null; }
    public boolean isRichTextEnable() { return false; }
    public boolean isCanPost(String sessionId) { return false; }
    public boolean isRestrictedSession(String sessionId) { return false; }
    public boolean hasFullAccess() { return false; }
    public boolean isFullChatEnabled() { return false; }
    public boolean isChatEmojiEnabled() { return false; }
    public boolean openLink(int linkType, String link) { return false; }

    // The compose box's calls: no engine, so IM is not disabled by it, no session is an announcement and no edit is sent.
    public boolean isIMDisabled() { return false; }
    public boolean isAnnouncement(String sessionId) { return false; }
    public boolean sendEditMessage(us.zoom.zmsg.ptapp.jnibean.ZoomChatSession session, com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder builder, String messageId) { return false; }
    public FontStyleHelper getFontStyleHelper() { return FontStyleHelper.INSTANCE; }
    public MessageHelper getMessageHelper() { return new MessageHelper(this); }

    // The engine's edit of a sent message; with no engine there is no message to edit, so no input is built.
    public com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder buildEditMessageInput(us.zoom.zmsg.ptapp.jnibean.ZoomChatSession session,
            CharSequence content, String messageId, String sessionId, boolean contentChanged, int editFlag, boolean isScreenShot,
            String e2eFakeMessage, java.util.List<com.belrozo.videobox.ptapp.ZMsgProtos.AtInfoItem> mentions, boolean hasAtAll,
            java.util.List<com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem> fontStyles,
            java.util.List<com.belrozo.videobox.ptapp.ZMsgProtos.FontStyleItem> segments, SendOptions options) {
        if (getZoomMessenger() == null) return null;
        return new com.belrozo.videobox.ptapp.ZMsgProtos.MessageInput.Builder().setText(content == null ? "" : content.toString());
    }
    // Without the messenger engine no one is signed in and no session is an announcement or the meeting's chat.
    public boolean isLoggedIn() { return getZoomMessenger() != null; }
    public boolean isMeetingChatSession(String sessionId) { return sessionId != null && getZoomMessenger() != null; }
    // Deep links are the messenger engine's to recognise; without it none is.
    public boolean isDeepLink(String link) { return false; }
    // The engine's messenger exists only once someone is signed in, which never happens here; a test hands one in.
    private ZoomMessenger signedInMessenger;
    public void setZoomMessenger(ZoomMessenger messenger) { signedInMessenger = messenger; }
}
