// Stands in for a missing part of the meeting SDK: the comments (replies) screen of a chat thread.
package us.zoom.zmsg.view.mm;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.proguard.ChatAppHelper;
import us.zoom.proguard.CommentsConfig;
import us.zoom.proguard.FileMenuItem;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.LinkEventCallback;
import us.zoom.proguard.MenuItemData;
import us.zoom.proguard.MessageActionDispatcher;
import us.zoom.proguard.MessageEventCallback;
import us.zoom.proguard.MessageListCallback;
import us.zoom.proguard.MessageReminderHelper;
import us.zoom.proguard.ReactionInfo;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.zmsg.fragment.DeleteMessageConfirmDialog;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.model.GroupAction;
import us.zoom.zmsg.model.MMZoomFile;
import us.zoom.zmsg.message.core.MMCommMsgInputFragment;

public abstract class MMCommentsFragment extends MMCommMsgInputFragment {
    protected final List<ZmMessageItem> replyItems = new ArrayList<>();

    // The thread's rows: the thread message and its replies.
    public List<ZmMessageItem> getReplyItems() { return replyItems; }

    // The thread's session and its input, list, pin, reminders and message actions, as a comments screen keeps them.
    protected String sessionId;
    protected String postSessionId;
    protected String buddyJid;
    protected boolean isGroup;
    protected boolean isChannel;
    protected Object editContext;
    protected MMChatInputFragment chatInputFragment;
    protected MMCommentsRecyclerView commentsRecyclerView;
    protected final Map<CharSequence, Long> emojiClickTimes = new HashMap<>();
    protected boolean reactionChanged;
    protected IMProtos.PinMessageInfo pinMessageInfo;
    protected final MessageReminderHelper reminderHelper = new MessageReminderHelper();
    protected MessageActionDispatcher actionDispatcher;
    protected final ChatAppHelper chatAppHelper = new ChatAppHelper();
    protected final CommentsConfig commentsConfig = new CommentsConfig(false);
    protected MessageEventCallback messageEventCallback;
    protected LinkEventCallback linkEventCallback;
    protected MessageListCallback messageListCallback;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sessionId = getArguments().getString("sessionId");
            postSessionId = sessionId;
            buddyJid = getArguments().getString("buddyJid");
            isGroup = getArguments().getBoolean("isGroup");
        }
        initMessageActions();
        messageEventCallback = createMessageEventCallback();
        linkEventCallback = createLinkEventCallback();
        messageListCallback = createMessageListCallback();
    }

    protected void initMessageActions() { actionDispatcher = new MessageActionDispatcher(); }

    protected void onGroupAction(int result, GroupAction action, String groupId) {}
    protected boolean onReactionLongClick(Fragment fragment, ZmMessageItem message, ReactionInfo reaction) { return false; }
    protected void onEmojiClick(View view, int position, ZmMessageItem message, String customEmojiId, CharSequence emoji) {}
    protected boolean isEmojiAdded(ZmMessageItem message, CharSequence emoji, String customEmojiId) { return false; }
    protected void showReactionRestrictedTip() {}
    protected void onEmojiToggled(View view, int position, boolean added) {}
    protected void onGroupPreviewInfo(String groupId, String groupName, IMProtos.PrevewGroupInfo info) {}
    protected void refreshBottomBar() {}
    protected void loadReadReceipts() {}
    protected void loadThreadUnreadInfo() {}
    public void onClickReactionLabel(View view, ZmMessageItem message, ReactionInfo reaction, boolean add) {}
    protected List<FileMenuItem> buildFileMenuItems(ZmMessageItem message, FragmentActivity activity, MMZoomFile file) { return null; }
    protected ArrayList<MenuItemData> buildContextMenuItems(FragmentActivity activity, ZmMessageItem message) { return null; }
    protected boolean canShareMessage(ZmMessageItem message) { return false; }
    public abstract IChatOption getChatOption();
    protected void pinMessage(ZmMessageItem message) {}
    protected void unpinMessage(ZmMessageItem message) {}
    protected void onPinResult(int result) {}
    protected DeleteMessageConfirmDialog createDeleteConfirmDialog(String sessionId, String messageId) { return new DeleteMessageConfirmDialog(); }
    protected boolean handleDeepLink(String link) { return false; }
    protected abstract MessageEventCallback createMessageEventCallback();
    protected abstract LinkEventCallback createLinkEventCallback();
    protected abstract MessageListCallback createMessageListCallback();
    protected String getLinkSessionId() { return sessionId; }
    protected void handleLink(ZmMessageItem message, String link) { handleDeepLink(link); }
    protected void handleMessageJump(String sessionId, String threadId, long threadTime, long messageTime) {}
    protected void jumpToTeamChatByDeeplink(String link) {}
    protected void showRemindMeSheet(ZmMessageItem message) {}
    protected void prepareDismiss() {}
    protected void releaseResources() { emojiClickTimes.clear(); }
    protected void initHeaderView(View view) {}
    protected void Indicate_OnGetReadReceiptCount(String sessionId, long serverTime, long count) {}
    protected void Indicate_OnReadReceiptCountUpdate(String sessionId, String messageId, long serverTime, long count) {}
    public boolean isMessageStarred(ZmMessageItem message) { return false; }
    protected boolean isMessagePinned(ZmMessageItem message) { return false; }
    protected void updateE2eState() {}

    @Override
    protected ArrayList<MenuItemData> buildRecipientList(FragmentActivity activity, ZmMessageItem message) { return buildContextMenuItems(activity, message); }
    @Override
    protected void onMessageAction(View view, int itemViewType, ZmMessageItem item, String action, CharSequence value) {}
    @Override
    protected void onMessageSelected(ZmMessageItem message) {}
    @Override
    protected boolean shouldRouteMessage(String sessionId, String xmppId, String highLightText) { return false; }
    @Override
    protected MessageUpdater getMessageCallback() {
        return new MessageUpdater() {
            @Override
            public void setTranslatedText(CharSequence text, String messageId) {
                ZmMessageItem item = findReply(messageId);
                if (item != null) item.setTranslation(text);
            }

            @Override
            public void setMessageText(String text, String messageId) {
                ZmMessageItem item = findReply(messageId);
                if (item != null) item.setText(text);
            }

            @Override
            public void onMessageUpdated(ZmMessageItem item) { updateMessageItem(item, false); }
        };
    }

    private ZmMessageItem findReply(String messageId) {
        for (ZmMessageItem item : replyItems) {
            if (item.messageId != null && item.messageId.equals(messageId)) return item;
        }
        return null;
    }
    @Override
    protected void refreshInput() {}
    @Override
    protected void setChatLoadingState(String xmppId, boolean loading) {}
    @Override
    protected Rect getMessageBounds(ZmMessageItem message) { return null; }
    @Override
    protected void jumpToMessage(String messageId, String highlightText, long position) {}
    @Override
    protected void updateChatState(String messageId, boolean loading) {}
    @Override
    protected void updateMessageItem(ZmMessageItem item, boolean refresh) {
        if (commentsRecyclerView != null) commentsRecyclerView.updateMessage(item, refresh);
    }
}
