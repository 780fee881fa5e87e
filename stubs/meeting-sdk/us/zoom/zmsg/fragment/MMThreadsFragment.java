// Stands in for a missing part of the meeting SDK: the chat screen base that lists a session's threads, with a title bar, the message list and the compose box under it.
package us.zoom.zmsg.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.ChatCommandHandler;
import us.zoom.proguard.ChatSessionInfo;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.EventContext;
import us.zoom.proguard.EventTaskManager;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.KeyboardDetectorBuilder;
import us.zoom.proguard.MeetingActionHandler;
import us.zoom.proguard.MenuItemData;
import us.zoom.proguard.MessageHookRegistry;
import us.zoom.proguard.MessageMenuItem;
import us.zoom.proguard.ReactionInfo;
import us.zoom.proguard.ReminderStateHolder;
import us.zoom.proguard.TemplateActionHandler;
import us.zoom.proguard.ThreadListHandler;
import us.zoom.proguard.ThreadOpenArgs;
import us.zoom.proguard.ThreadsHost;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.videomeetings.R;
import us.zoom.zmsg.model.MMZoomFile;
import us.zoom.zmsg.view.SimpleContextMenuDialog;
import us.zoom.zmsg.view.mm.MMThreadsRecyclerView;
import us.zoom.zmsg.view.mm.sticker.StickerPopupView;
import us.zoom.zmsg.view.mm.thread.SessionModel;
import us.zoom.zmsg.view.mm.thread.ThreadController;

public abstract class MMThreadsFragment extends ZMFragment implements View.OnClickListener, EventContext, ThreadsHost, ZMKeyboardDetector.KeyboardListener {
    protected ThreadController threadController;
    protected SessionModel sessionModel;
    protected ThreadsHost threadsHost;
    protected StickerPopupView stickerPopup;
    protected ZMKeyboardDetector keyboardDetector;
    protected MMChatInputFragment mChatInputFragment;
    protected View anchorView;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected MessageHookRegistry messageHooks;
    protected MMThreadsRecyclerView threadsRecyclerView;
    private final List<ZmMessageItem> threadItems = new ArrayList<>();
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private final ReminderStateHolder reminderState = new ReminderStateHolder();
    private ThreadListHandler threadListHandler;
    private ChatCommandHandler linkHandler;
    private MeetingActionHandler messageActionHandler;
    private TemplateActionHandler templateActionHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        threadsHost = this;
    }

    // A title bar, the message list and the compose box's container (panelActions), over the keyboard detector.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        keyboardDetector = new ZMKeyboardDetector(context);
        keyboardDetector.setKeyboardListener(this);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout titleBarContainer = new FrameLayout(context);
        View titleBar = createTitleBar(titleBarContainer);
        if (titleBar != null) titleBarContainer.addView(titleBar);
        titleBarContainer.setVisibility(shouldShowTitleBar() || titleBar != null ? View.VISIBLE : View.GONE);
        root.addView(titleBarContainer);
        setupTitleBar(titleBarContainer);
        threadsRecyclerView = new MMThreadsRecyclerView(context);
        root.addView(threadsRecyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        FrameLayout panelActions = new FrameLayout(context);
        panelActions.setId(R.id.panelActions);
        root.addView(panelActions);
        anchorView = panelActions;
        keyboardDetector.addView(root);
        return keyboardDetector;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : Bundle.EMPTY;
        String sessionId = args.getString("sessionId");
        onPrepareLayout();
        initThreadController(requireContext(), null, sessionId, args.getBoolean("isThread"), args.getString("serverTs"),
                args.getString("msgId"), args.getString("replyRootId"), args.getString("replyMsgId"), args);
        threadListHandler = createThreadListHandler();
        linkHandler = createLinkHandler();
        messageActionHandler = createMessageActionHandler();
        templateActionHandler = createTemplateActionHandler();
        initMessageHooks();
        initLegalNotices();
        initEmptyView(view);
        hideScheduledBanner(view);
        setupKeyboardDetector(view, threadsRecyclerView, null);
        initInputFragment(sessionId, savedInstanceState != null);
        refreshTopBanner();
        updateBottomUi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onConfigurationUpdated(newConfig);
    }

    @Override
    public void onDestroy() {
        threadsHost = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View view) { onClickView(view); }

    @Override
    public void onKeyboardOpen() {}

    @Override
    public void onKeyboardClosed() {}

    // The rows the list shows, as the thread controller loads them.
    public List<ZmMessageItem> getThreadItems() { return threadItems; }

    public ThreadListHandler getThreadListHandler() { return threadListHandler; }

    public ChatCommandHandler getLinkHandler() { return linkHandler; }

    public MeetingActionHandler getMessageActionHandler() { return messageActionHandler; }

    public TemplateActionHandler getTemplateActionHandler() { return templateActionHandler; }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() { return eventTaskManager; }

    public ReminderStateHolder getReminderState() { return reminderState; }

    // The chat input is the panels' host once it is created.
    public MMChatInputFragment getPanelHost() { return mChatInputFragment; }

    public void finishFragment(boolean animate) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (getParentFragmentManager().getBackStackEntryCount() > 0) getParentFragmentManager().popBackStack();
        else activity.finish();
    }

    protected void handleInputStateChanged(int newState) { ZmLog.d(getLogTag(), "input state %d", newState); }

    // Whether the user already reacted to the message with the emoji; reactions come from the engine, which is absent.
    protected boolean hasReacted(ZmMessageItem msgItem, CharSequence emoji, String customEmojiId) { return false; }

    protected void showEmojiUnsupported() {}

    protected void playReactionAnimation(View anchor, int position, boolean isAdd) {}

    // The message's menu, in a context-menu dialog when it has items; a tapped item goes to the message hooks.
    protected void showContextMenu(View view, ZmMessageItem msgItem) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        ArrayList<MessageMenuItem> items = getMessageMenuItems(activity, msgItem);
        if (items == null || items.isEmpty()) return;
        ContextMenuAdapter<MessageMenuItem> adapter = new ContextMenuAdapter<>(activity);
        adapter.addAll(items);
        SimpleContextMenuDialog dialog = SimpleContextMenuDialog.builder(activity)
                .setAdapter(adapter, (itemView, position) -> onMessageMenuAction(items.get(position).action, msgItem)).build();
        configureContextMenuDialog(dialog);
        dialog.show(getParentFragmentManager(), SimpleContextMenuDialog.class.getName());
    }

    public boolean onMessageMenuAction(int action, ZmMessageItem msgItem) {
        return messageHooks != null && messageHooks.dispatch(action, msgItem);
    }

    public void onReplyMessage(ZmMessageItem msgItem) { onClickCommentThread(msgItem); }

    public void confirmUnpin(ZmMessageItem msgItem) { showUnpinConfirmDialog(msgItem); }

    protected void unpinMessage(ZmMessageItem msgItem) {}

    protected void createTaskForMessage(ZmMessageItem msgItem) {}

    protected void quoteMessage(ZmMessageItem msgItem) {}

    protected void initMessageHooks() { messageHooks = new MessageHookRegistry(); }

    public void onEmojiReactionClicked(View anchorView, int position, ZmMessageItem msgItem, String emojiKey, CharSequence str) {}

    public void onShowMessageDetail(ZmMessageItem msgItem) {}

    public void startEditMessage(ZmMessageItem msgItem) {}

    public void jumpToDeeplinkChat(String deeplink) {}

    public boolean isStandaloneMode() { return true; }

    protected void onConfigurationUpdated(Configuration configuration) {}
    protected void setupTitleBar(ViewGroup titleBarContainer) {}
    protected View createTitleBar(ViewGroup titleBarContainer) { return null; }
    protected boolean shouldShowTitleBar() { return true; }
    protected void onPreviewGroup(String groupId, String groupName, IMProtos.PrevewGroupInfo info) {}
    protected boolean showReactionDetail(ZmMessageItem msgItem, ReactionInfo emojiItem) { return false; }
    protected void setupKeyboardDetector(View view, View itemView, KeyboardDetectorBuilder.Listener listener) {}
    protected void onClickThread(ZmMessageItem msgItem, ThreadOpenArgs openArgs) {}
    protected void onMessageLongClick(View view, ZmMessageItem msgItem) {}
    protected void onClickReactionLabel(View anchorView, ZmMessageItem msgItem, ReactionInfo reaction, boolean isAdd) {}
    protected void configureContextMenuDialog(SimpleContextMenuDialog dialog) {}
    protected void onLoadThreadMessage(String sessionId, String messageId, long threadTime, long messageTime) {}
    protected DeleteMessageConfirmDialog createDeleteConfirmDialog(String threadId, String childThreadId) { return new DeleteMessageConfirmDialog(); }
    protected void showRemindMeSheet(ZmMessageItem msgItem) {}
    protected void showUnpinConfirmDialog(ZmMessageItem msgItem) {}
    protected int getChatTabType() { return 0; }
    protected void onPrepareLayout() {}
    protected void initLegalNotices() {}
    protected void onClickView(View view) {}
    protected void initEmptyView(View view) {}
    protected void hideScheduledBanner(View view) {}
    protected void refreshTopBanner() {}
    protected void updateBottomUi() {}
    protected void onClickBack() { finishFragment(true); }
    protected void onClickCommentThread(ZmMessageItem msgItem) {}
    protected String getLogTag() { return "MMThreadsFragment"; }
    protected ArrayList<MessageMenuItem> getMessageMenuItems(FragmentActivity activity, ZmMessageItem msgItem) { return null; }
    protected List<MenuItemData> getFileMenuItems(ZmMessageItem msgItem, FragmentActivity activity, MMZoomFile file) { return null; }

    protected abstract void initThreadController(Context context, ChatSessionInfo chatSession, String sessionId, boolean isThread, String serverTs, String msgId, String replyRootId, String replyMsgId, Bundle bundle);
    protected abstract void initInputFragment(String groupId, boolean stateSaved);
    protected abstract MeetingActionHandler createMessageActionHandler();
    protected abstract ChatCommandHandler createLinkHandler();
    protected abstract ThreadListHandler createThreadListHandler();
    protected abstract TemplateActionHandler createTemplateActionHandler();
    public abstract IChatOption getChatOption();
    public abstract IMessengerInst getMessengerInst();
    public abstract INavContext getNavContext();
}
