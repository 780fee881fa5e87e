/*
 * Extends the common message fragment with a chat input child, chatInput, and connects message
 * events to it: sending, appending and highlighting text, routing to another message or session,
 * and opening read receipts. Translation and draft handling for a message runs from
 * applyMessageState, toggleMessageFlag and autoTranslateMessage into requestTranslation. That path
 * uses DraftStore and TranslationManager and pushes results through the MessageUpdater that the
 * subclass supplies. When this instance is an MMCommentsFragment, the same steps repeat for the
 * replies found by getThreadReplies. Methods such as sendInputMessage and appendInputText check
 * chatInput for null, and for being added, before using it.
 */
package us.zoom.zmsg.message.core;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import us.zoom.proguard.ServiceLocator;
import us.zoom.bridge.core.interfaces.service.PageWindowManager;
import us.zoom.proguard.ActionHandler;
import us.zoom.proguard.ChatListener;
import us.zoom.proguard.ChatNavigator;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.ContactCallbacks;
import us.zoom.proguard.ContactCallbacksAdapter;
import us.zoom.proguard.DraftStore;
import us.zoom.proguard.EditableCallbacks;
import us.zoom.proguard.EditableCallbacksAdapter;
import us.zoom.proguard.EmojiKeyUtils;
import us.zoom.proguard.FragmentComponent;
import us.zoom.proguard.FragmentPanelHelper;
import us.zoom.proguard.InputCallbacks;
import us.zoom.proguard.InputCallbacksAdapter;
import us.zoom.proguard.ItemListener;
import us.zoom.proguard.MenuCallbacks;
import us.zoom.proguard.MenuCallbacksAdapter;
import us.zoom.proguard.MenuItemData;
import us.zoom.proguard.MessageActionArgs;
import us.zoom.proguard.MessageInputBuilder;
import us.zoom.proguard.MessageListener;
import us.zoom.proguard.MessengerHelper;
import us.zoom.proguard.PanelHook;
import us.zoom.proguard.PerformanceTracker;
import us.zoom.proguard.ReceiptCallbacks;
import us.zoom.proguard.ReceiptCallbacksAdapter;
import us.zoom.proguard.ScrollHelper;
import us.zoom.proguard.ScrollHelperFactory;
import us.zoom.proguard.SessionHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TranslationManager;
import us.zoom.proguard.ViewHook;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.proguard.ToolbarHook;
import us.zoom.proguard.ActionPanelConfig;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.view.mm.MMSessionMembersListWithJidsFragment;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.fragment.MMCommonMsgFragment;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.ptapp.ZoomLogEventTracking;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.CommandEditText;
import us.zoom.zmsg.view.mm.MMCommentsFragment;
import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.message.AbsMessageView;

public abstract class MMCommMsgInputFragment extends MMCommonMsgFragment implements ChatListener, MessageListener {
    protected DraftState draftInfo;

    /**
     * Set by initScrollHelper only when it is given a RecyclerView; while it is null,
     * highlightMessageText and clearMessageHighlight do nothing.
     */
    protected ScrollHelper scrollHelper;


    /**
     * chat input
     */
    protected MMChatInputFragment chatInput;


    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onItemFlagsUpdated(@NonNull ZmMessageItem old, List<Integer> flags) {
    }

    /**
     * Reports performance data for the given message.
     */
    public void trackMessagePerformance(@NonNull ZoomMessage message) {
        // Nothing is reported when there is no input or the input has no tracker.
        if (chatInput == null || chatInput.getPerformanceTracker() == null) {
            return;
        }

        // do message performance tracking
        PerformanceTracker performanceTracker = chatInput.getPerformanceTracker();
        // Event id, field name and field value are set only for states other than 1, 2 and 3. For
        // example, state 4 sets the field value "4", while state 2 leaves those three fields
        // unchanged on the tracker.
        if (message.getMessageState() != 2
                &&
                message.getMessageState() != 1
                &&
                message.getMessageState() != 3) {
            performanceTracker.setEventId("1000");
            performanceTracker.setFieldName("MessageState");
            performanceTracker.setFieldValue(String.valueOf(message.getMessageState()));
        }
        // Type and timestamp are set for every message that gets this far; then the tracker is
        // sent and the input is notified.
        performanceTracker.setMessageType(String.valueOf(message.getMessageType()));
        performanceTracker.setTimestamp(System.currentTimeMillis());
        ZoomLogEventTracking.eventTrackIMPerformance(performanceTracker);

        chatInput.onPerformanceTracked();
    }

    protected void highlightMessage(@NonNull String highLightText, boolean flag) {
        // Skipped when the input fragment is missing or not attached to its host.
        if (chatInput != null && chatInput.isAdded()) {
            chatInput.setInputTextSilently(highLightText, false);
        }
    }

    protected void onItemViewEvent(@NonNull final View view, final int viewType, boolean hasRender) {
        // The event goes to the ItemListener component only when getComponent returns one;
        // otherwise it is dropped.
        FragmentComponent listener = getComponent(ItemListener.class);
        if (listener instanceof ItemListener) {
            ((ItemListener) listener).onItemViewEvent(view, viewType, hasRender);
        }
    }

    /**
     * Enables the panel, makes it visible and points it at the current chatInput; removeChatInput
     * applies this.
     */
    private void bindInputTo(@NonNull ActionPanelConfig intent) {
        intent.setEnabled(true);
        intent.setVisible(true);
        intent.setTarget(chatInput);
    }

    protected boolean isInputBlocked(boolean flag) {
        // Returns true only when an input exists and isInputLocked(flag) reports false; with no
        // input it returns false.
        return chatInput != null && !chatInput.isInputLocked(flag);
    }

    protected boolean sendInputMessage(@NonNull CharSequence text, @Nullable String messageId, CommandEditText.SendMsgType send_type) {
        // Returns false without sending when the input is missing or detached; otherwise returns
        // the input's own send result.
        if (chatInput != null && chatInput.isAdded()) {
            return chatInput.sendMessage(text, messageId, send_type);
        } else {
            return false;
        }
    }

    protected void appendInputText(@NonNull CharSequence text) {
        if (text != null && chatInput != null && chatInput.isAdded()) {
            chatInput.appendText(text);
        }
    }

    @Override
    public void routeToMessage(@NonNull String sessionId, @NonNull String xmppId, @Nullable String highligtText, long position, long localTime) {
        // An empty session id or message id makes this a no-op.
        if (!StringUtils.isEmpty(sessionId) && !StringUtils.isEmpty(xmppId)) {
            // If shouldRouteMessage agrees, it jumps to the message in place. Otherwise it updates
            // the window cache strategy, opens the target chat and dismisses this fragment.
            if (shouldRouteMessage(sessionId, xmppId, highligtText)) {
                jumpToMessage(xmppId, highligtText, position);
            } else {
                // A missing PageWindowManager skips only the cache update; navigation still goes
                // ahead.
                PageWindowManager service = ServiceLocator.getInstance().getService(PageWindowManager.class);
                if (service != null) {
                    service.updateWindowCacheStratety(new PageWindowManager.CacheConfig(false, 5, false, true));
                }
                ChatNavigator.navigateTo(getMessengerInst(), getNavContext(), getActivity(), sessionId, xmppId, highligtText, position, localTime);
                dismiss();
            }
        }
    }

    /**
     * Holds draft flags and text. The constructor does not set isVisible, so it starts as false.
     */
    public static class DraftState {
        public boolean isLocked;
        public boolean isEnabled;
        public boolean isVisible;
        public String draftText;
        public long draftTime;

        public DraftState(boolean isLocked, boolean isEnabled, String draftText, long draftTime) {
            this.isLocked = isLocked;
            this.isEnabled = isEnabled;
            this.draftText = draftText;
            this.draftTime = draftTime;
        }
    }

    protected boolean isInputVisible() {
        return chatInput != null && chatInput.isInputShown();
    }

    /**
     * Returned by getMessageCallback; receives translated text, draft text or an updated item,
     * each keyed by message id.
     */
    public interface MessageUpdater {
        void setTranslatedText(CharSequence text, String messageId);
        void setMessageText(String text, String messageId);

        void onMessageUpdated(@NonNull ZmMessageItem item);
    }

    private void requestTranslation(ZmMessageItem item, String highLightText) {
        String sessionId = getSessionId();
        TranslationManager translationManager = getTranslationManager();
        // Nothing happens unless both a session id and a message id are present.
        if (sessionId != null && item.messageId != null) {
            // The cached translation, possibly null, is passed to the callback before any new
            // request starts.
            CharSequence cache = translationManager.getTranslatedText(sessionId, item.messageId);
            getMessageCallback().setTranslatedText(cache, item.messageId);
            String requestId;
            // Empty highlight text starts automatic translation; non-empty text requests
            // translation of that text.
            if (StringUtils.isEmpty(highLightText)) {
                requestId = translationManager.startAutoTranslation(sessionId, item.messageId);
            } else {
                requestId = translationManager.startTranslation("", highLightText, sessionId, item.messageId);
            }

            // register binding
            ZmLog.info(getLogTag(), "translateMessage requestId=" + requestId);
            if (requestId != null) {
                // The binding key is the log tag followed by the request id; the same key is used
                // below to cancel the request and reassign its messages.
                translationManager.bindRequest(getLogTag() + requestId, StringUtils.safeString(item.sessionId), item.messageId);
            }
            // Applies in a comments fragment with auto-translate on and replies present. The bound
            // request is cancelled, then its message list is set to the replies with non-blank
            // text; null and blank replies are dropped.
            if (translationManager.isAutoTranslateEnabled() && item.hasReplies) {
                if (this instanceof MMCommentsFragment) {
                    List<ZmMessageItem> replies = getThreadReplies(item);
                    if (!CollectionUtil.isEmpty(replies) && requestId != null) {
                        translationManager.cancelRequest(getLogTag() + requestId);
                        LinkedList<ZmMessageItem> filteredReplies = new LinkedList<>();
                        for (ZmMessageItem reply : replies) {
                            if (reply != null && !StringUtils.isBlank(reply.getText()))  {
                                filteredReplies.add(reply);
                            }
                        }
                        translationManager.setRequestMessages(getLogTag() + requestId, filteredReplies);
                    }
                }
            }
        }
    }

    /**
     * Reads back a stored draft for the message if there is one, and otherwise starts a
     * translation. In a comments fragment, stored drafts for the message's replies are read back
     * as well.
     */
    protected void applyMessageState(@NonNull ZmMessageItem item, @NonNull String highLightText) {
        String sessionId = StringUtils.safeString(getSessionId());
        String messageGuid = StringUtils.safeString(item.messageId);
        boolean hasDraft = DraftStore.hasDraft(sessionId, messageGuid, highLightText);
        String currentDraft = getTranslationManager().getCurrentDraft();
        // When the translation manager's current draft differs from highLightText, the state
        // stored for that current draft is cleared first.
        if (!StringUtils.isEqual(currentDraft, highLightText)) {
            DraftStore.setDraftState(sessionId, messageGuid, false, currentDraft);
        }
        // hasDraft was read before the state change above, so that change does not affect which
        // branch runs.
        if (hasDraft) {
            String draft = DraftStore.getDraft(sessionId, messageGuid, highLightText);
            DraftStore.setDraftState(sessionId, messageGuid, true, highLightText);
            getMessageCallback().setMessageText(draft, item.messageId);
        } else {
            if (!StringUtils.isEmpty(highLightText)) {
                // Code 94 is shown as an error only when the highlight text is non-empty.
                MessengerHelper.showErrorCode(getMessengerInst(), 94);
            }
            requestTranslation(item, highLightText);
        }
        // A held draft is removed once it has been read back.
        DraftStore.removeDraft(sessionId, messageGuid, highLightText);

        if (this instanceof MMCommentsFragment) {
            if (item.hasReplies) {
                List<ZmMessageItem> replies = getThreadReplies(item);
                if (!CollectionUtil.isEmpty(replies)) {
                    for (ZmMessageItem reply : replies) {
                        if (reply.messageId != null && !StringUtils.isBlank(reply.getText())) {
                            if (DraftStore.hasDraft(sessionId, reply.messageId, highLightText)) {
                                String draft = DraftStore.getDraft(sessionId, reply.messageId, highLightText);
                                DraftStore.setDraftState(sessionId, reply.messageId, true, highLightText);
                                getMessageCallback().setMessageText(draft, reply.messageId);
                            }
                        }
                        // removeDraft runs for every reply, including replies skipped by the check
                        // above.
                        DraftStore.removeDraft(sessionId, reply.messageId, highLightText);
                    }
                }
            }
        }
    }

    protected boolean isValidSession(String sessionId) {
        // A session counts as valid when sessionStore contains its id.
        return sessionStore.containsSession(sessionId);
    }

    protected void initScrollHelper(@Nullable RecyclerView view) {
        if (view != null) {
            scrollHelper = ScrollHelperFactory.create(view);
        }
    }

    @Override
    public void appendMessageInput(@NonNull ZMsgProtos.MessageInput.Builder messageInput, @NonNull String sessionId, @NonNull String threadId) {
        // The builder is written only if every lookup succeeds: session, message item, messenger,
        // chat session and message. Otherwise it is left unchanged.
        if (isValidSession(sessionId)) {
            if (messageInput != null) {
                ZmMessageItem item = findMessageItem(sessionId, threadId);
                if (item != null) {
                    ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
                    if (messenger != null) {
                        ZoomChatSession sessionById = messenger.getSessionById(sessionId);
                        if (sessionById != null) {
                            ZoomMessage message = sessionById.getMessageById(threadId);
                            if (message != null) {
                                Context context = requireContext();
                                // The builder is filled first; the chat-state and item updates,
                                // both with false, run after it.
                                MessageInputBuilder.fillMessageInput(item, context, messenger, message, messageInput);
                                updateChatState(threadId, false);
                                updateMessageItem(item, false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null outside MMCommentsFragment or when there are no reply items. Otherwise returns
     * a list, possibly empty, of items marked as replies whose parentId matches the message id.
     * For example, A(reply, parent m1), B(reply, parent m2) and C(not a reply, parent m1) give [A]
     * for m1.
     */
    private List<ZmMessageItem> getThreadReplies(ZmMessageItem message) {
        List<ZmMessageItem> replies = new ArrayList<>();
        if (this instanceof MMCommentsFragment) {
            List<ZmMessageItem> groupedReplies = ((MMCommentsFragment) this).getReplyItems();
            if (groupedReplies == null) {
                return null;
            }
            for (ZmMessageItem reply : groupedReplies) {
                if (reply.isReply && TextUtils.equals(reply.parentId, message.messageId)) {
                    replies.add(reply);
                }
            }
            return replies;
        }
        return null;
    }

    private void retranslateMessage(@NonNull ZmMessageItem item) {
        requestTranslation(item, null);
    }

    protected void highlightMessageText(@NonNull String messageId) {
        // Without a scroll helper the call is ignored; highlighting is switched on before
        // scrolling to the message.
        if (scrollHelper != null) {
            scrollHelper.setHighlightEnabled(true);
            scrollHelper.scrollToMessage(messageId);
        }
    }

    @Override
    protected InputCallbacks createSessionCallbacks() {
        // Passes session draft changes to the input when one exists.
        return new InputCallbacksAdapter() {
            @Override
            protected void onSessionDraftChanged(@NonNull String sessionId, @Nullable String text) {
                if (chatInput != null) {
                    chatInput.setSessionDraft(sessionId, text);
                }
            }
        };
    }

    public void updateDraftText(String draftText) {
        if (chatInput != null) {
            chatInput.setDraftText(draftText);
        }
    }

    @Override
    protected MenuCallbacks createMenuCallbacks() {
        return new MenuCallbacksAdapter(this) {
            @Override
            public List<MessageItemAction> getActions() {
                return super.getActions();
            }
        };
    }

    @Override
    protected EditableCallbacks createEditableCallbacks() {
        // Exposes the input's editable text, or null when there is no input, and hands refreshes
        // to refreshInput.
        return new EditableCallbacksAdapter(this) {
            @Override
            protected Editable getEditableText() {
                return chatInput == null ? null : chatInput.getEditable();
            }

            @Override
            protected void onRefresh() {
                refreshInput();
            }
        };
    }

    @Override
    protected ContactCallbacks createContactCallbacks() {
        return new ContactCallbacksAdapter(this) {
            @Override
            protected boolean onContactClick(@NonNull ZmMessageItem message) {
                ZmBuddyMetaInfo buddyInfo = EmojiKeyUtils.getBuddyInfo(message, getMessengerInst());
                // The click is not handled (false) when no buddy info is found or its contact type
                // equals 1073741824.
                if (buddyInfo == null || buddyInfo.getContactType() == 1073741824) {
                    return false;
                }
                // The input is enabled before the buddy info is set; with no input the click is
                // not handled.
                if (chatInput != null) {
                    chatInput.setInputEnabled(true);
                    chatInput.setBuddyInfo(buddyInfo);
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    protected ReceiptCallbacks createReceiptCallbacks() {
        return new ReceiptCallbacksAdapter(this) {
            @Override
            protected void onItemSelected(ZmMessageItem message) {
                // Selecting a receipt item is passed on to the subclass through onMessageSelected.
                onMessageSelected(message);
            }
        };
    }

    @Override
    protected ViewHook createViewHook() {
        return super.createViewHook();
    }

    @Override
    protected ActionHandler createActionHandlerStub() {
        // Wraps the handler from createActionHandler, so by default every item action runs
        // applyMessageState.
        return new ActionHandler(createActionHandler()) {
        };
    }

    @Override
    protected ToolbarHook createToolbarHook() {
        return super.createToolbarHook();
    }

    @Override
    protected PanelHook createPanelHook() {
        // This fragment supplies no panel hook.
        return null;
    }

    @NonNull
    protected abstract ArrayList<MenuItemData> buildRecipientList(@NonNull FragmentActivity fragmentActivity, @NonNull ZmMessageItem msgId);

    protected abstract void onMessageAction(@NonNull View view, int itemViewType, @NonNull ZmMessageItem item, @NonNull String action, CharSequence value);

    protected abstract void onMessageSelected(@NonNull ZmMessageItem messageId);

    protected abstract boolean shouldRouteMessage(@NonNull String sessionId, @NonNull String xmppId, @NonNull String highLightText);

    protected abstract MessageUpdater getMessageCallback();

    protected abstract void refreshInput();

    protected Editable getInputEditable() {
        // Returns null when there is no input.
        if (chatInput != null) {
            return chatInput.getEditable();
        }
        return null;
    }

    protected abstract void setChatLoadingState(@NonNull String xmppId, boolean loading);

    protected abstract Rect getMessageBounds(@Nullable ZmMessageItem messageId);

    /**
     * Each item action applies the message state with the action's message and text, then reports
     * itself as handled.
     */
    protected ActionHandler createActionHandler() {
        return new ActionHandler(null) {
            @Override
            public boolean onItemAction(@Nullable Fragment fragment, @NonNull AbsMessageView.ItemViewType type, @NonNull MessageItemAction action, @NonNull MessageActionArgs args) {
                applyMessageState(args.getMessage(), args.getText());
                return true;
            }
        };
    }

    public boolean ensureInputReady() {
        // Only when there is no input yet does this clear the loading state for the current
        // session and return true; if an input exists it returns false.
        if (chatInput == null) {
            setChatLoadingState(getSessionId(), false);
            return true;
        } else {
            return false;
        }
    }

    protected void clearMessageHighlight() {
        if (scrollHelper != null) {
            scrollHelper.clearHighlight();
        }
    }

    protected boolean removeChatInput() {
        if (chatInput != null) {
            // Returns true whenever an input existed, even if fragment manager type 2 is missing
            // and chatInput is therefore kept.
            FragmentManager fragmentManager = getFragmentManagerByType(2);
            if (fragmentManager != null) {
                // The panel is bound to chatInput through bindInputTo, and only then is the field
                // set to null.
                new FragmentPanelHelper(fragmentManager).apply(config -> bindInputTo(config));
                chatInput = null;
            }
            return true;
        }
        return false;
    }

    @Override
    public void navigateToSession(@Nullable String sessionId) {
        // Ignored for an empty id or the session already shown; otherwise opens that chat and
        // dismisses this fragment.
        if (!StringUtils.isEmpty(sessionId) && !StringUtils.isSameValue(getSessionId(), sessionId)) {
            ChatNavigator.openChat(getMessengerInst(), getActivity(), sessionId);
            dismiss();
        }
    }

    protected void createServiceTask(@NonNull ZmMessageItem item) {
        ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
        // Logs only when the messenger exists and task creation reports failure; a missing
        // messenger produces no log.
        if (messenger != null && !messenger.createTaskByServiceHub(item.sessionId, item.messageId)) {
            ZmLog.error(getLogTag(), "onOpCreateTask failed!");
        }
    }

    protected String getSessionId() {
        return getSessionInfo().getSessionId();
    }

    protected void autoTranslateMessage(@NonNull ZmMessageItem messageItem) {
        // The key built from the session and message ids is used both as the draft to remove and
        // as the highlight text for the translation request. A non-empty key shows code 94 as an
        // error first.
        String fakeKey = DraftStore.buildDraftKey(messageItem.sessionId, messageItem.messageId);
        if (!StringUtils.isEmpty(fakeKey)) {
            MessengerHelper.showErrorCode(getMessengerInst(), 94);
        }
        DraftStore.removeDraft(messageItem.sessionId, messageItem.messageId, fakeKey);
        requestTranslation(messageItem, fakeKey);
    }

    /**
     * Pairs a message id with a time; toString gives, for example, MessageInfo{messageId='m1',
     * messageTime=5}.
     */
    public static class MessageInfo {
        public String messageId;
        public long messageTime;

        public MessageInfo(String messageId, long messageTime) {
            this.messageId = messageId;
            this.messageTime = messageTime;
        }

        @Override
        public String toString() {
            return "MessageInfo{" +
                    "messageId='" + messageId + '\'' +
                    ", messageTime=" + messageTime +
                    '}';
        }
    }


    protected void toggleMessageFlag(@NonNull ZmMessageItem messageItem) {
        String sessionId = StringUtils.safeString(getSessionId());
        String messageGuid = StringUtils.safeString(messageItem.messageId);
        // The session is cleared first. Then the lock state of the message's draft decides between
        // restoring the untranslated text and translating again.
        SessionHelper.clearSession(getMessengerInst(), getSessionInfo().getAccountId(), sessionId);
        String draftKey = DraftStore.buildDraftKey(sessionId, messageGuid);
        boolean isLocked = DraftStore.isDraftLocked(sessionId, messageGuid, draftKey);
        TranslationManager translationManager = getTranslationManager();
        if (isLocked) {
            // cancelMessageTranslation
            if (messageItem.messageId != null) {
                // onMessageUpdated runs only when the message id is non-null; the success code and
                // the unlock always run in this branch.
                getMessageCallback().onMessageUpdated(messageItem);
            }
            MessengerHelper.showSuccessCode(getMessengerInst(), 94);
            DraftStore.setDraftState(sessionId, messageGuid, false, draftKey);
        } else {
            // translateMessage
            String newKey = translationManager.getCurrentDraft();
            if (!StringUtils.isEmpty(newKey)) {
                MessengerHelper.showErrorCode(getMessengerInst(), 94);
            }
            // The draft is removed under the translation manager's current draft key before a new
            // translation with null highlight text is requested.
            DraftStore.removeDraft(sessionId, messageGuid, newKey);
            retranslateMessage(messageItem);
        }

        if (this instanceof MMCommentsFragment) {
            // Replies are handled only with auto-translate on. Locked replies are restored and
            // unlocked; unlocked replies are not translated again here.
            if (messageItem.hasReplies && translationManager.isAutoTranslateEnabled()) {
                List<ZmMessageItem> replies = getThreadReplies(messageItem);
                if (!CollectionUtil.isEmpty(replies)) {
                    for (ZmMessageItem reply : replies) {
                        if (reply.messageId != null && !StringUtils.isBlank(reply.getText())) {
                            String replyKey = DraftStore.buildDraftKey(sessionId, reply.messageId);
                            if (DraftStore.isDraftLocked(sessionId, reply.messageId, replyKey)) {
                                getMessageCallback().onMessageUpdated(reply);
                                MessengerHelper.showSuccessCode(getMessengerInst(), 94);
                                DraftStore.setDraftState(sessionId, reply.messageId, false, replyKey);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the list of members who have read the given message.
     */
    protected Unit showReadReceipts(@Nullable ZmMessageItem item) {
        if (item != null) {
            Bundle args = new Bundle();
            // A title is set only when the reader list is non-empty and readCount is at least 1.
            // For example, 5 readers of 5 gives the seen-by title, and 3 of 5 gives the formatted
            // title with 3 and 5.
            if (!CollectionUtil.isEmpty(item.readers) && item.readCount >= 1) {
                if (item.readers.size() == item.readCount) {
                    args.putString("title", getString(R.string.zm_mm_read_receipt_seen_by_635840));
                } else {
                    args.putString("title", getString(R.string.zm_mm_read_receipt_588707, item.readers.size(), item.readCount));
                }
            }

            // The member list opens even when no title was set; only a null item skips it.
            MMSessionMembersListWithJidsFragment.show(this, item.readers, args, 0);
        }
        return Unit.INSTANCE;
    }


    protected void onMessageContentTap(@NonNull ZmMessageItem item) {
        // The messenger is refreshed on every tap, before any other check.
        MessengerHelper.refreshMessenger(getMessengerInst());
        if (chatInput != null && chatInput.isAdded() && !StringUtils.isBlank(item.getText())) {
            String sessionId = getSessionId();
            String alias = DraftStore.buildDraftKey(getSessionId(), item.messageId);

            boolean hasDraft = DraftStore.hasDraft(StringUtils.safeString(sessionId), StringUtils.safeString(item.messageId), alias);
            // A translation is attached only when translation is allowed, a draft exists under the
            // built key and the message id is non-null.
            if (getTranslationManager().isTranslationAllowed() && hasDraft && item.messageId != null) {
                item.setTranslation(getTranslationManager().getTranslatedText(item.sessionId, item.messageId));
            }
            // Display text is set whenever the item's text is non-null, whether or not a
            // translation was attached.
            if (item.getText() != null) {
                chatInput.setDisplayText(item.getText());
            }
        }
    }

}
