// Stands in for a missing part of the meeting SDK: the chat compose box's base: a text field the screen fills, locks and reads; sending needs the messenger engine, which is absent.
package us.zoom.zmsg.fragment;

import android.widget.FrameLayout;
import java.util.ArrayList;
import us.zoom.proguard.AppIntegrationHelper;
import us.zoom.proguard.AppSelectionHelper;
import us.zoom.proguard.ChatInputHost;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.EmojiPanelHost;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.InputActiveManager;
import us.zoom.proguard.InputEventListener;
import us.zoom.proguard.MoreOptionsHelper;
import us.zoom.proguard.PanelDispatcher;
import us.zoom.proguard.ViewPanelProvider;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.fragment.composebox.ViewPanel;
import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView;
import us.zoom.zmsg.view.GiphyPreviewView;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import us.zoom.proguard.ChatFile;
import us.zoom.proguard.ComposeListener;
import us.zoom.proguard.ComposePanelController;
import us.zoom.proguard.DraftFileAdapter;
import us.zoom.proguard.DrawFrame;
import us.zoom.proguard.FileCheckResult;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.InputEvent;
import us.zoom.proguard.InputViewModel;
import us.zoom.proguard.LinkPreviewViewModel;
import us.zoom.proguard.MentionInfo;
import us.zoom.proguard.MentionInputHelper;
import us.zoom.proguard.ScheduleStateView;
import us.zoom.proguard.SuggestionPopup;
import us.zoom.proguard.TrackConfig;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.view.mm.MMSlashCommandPopupView;
import us.zoom.zmsg.view.mm.VoiceTalkView;
import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment;
import us.zoom.zmsg.view.mm.sticker.stickerV2.StickerInputViewFragment;
import us.zoom.zmsg.viewmodel.MMFileStorageViewModel;
import us.zoom.zmsg.viewmodel.bo.MessageEnvTypeForAI;
import us.zoom.proguard.PerformanceTracker;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.view.CommandEditText;

public class MMChatInputFragment extends ZMFragment implements ChatInputHost, EmojiPanelHost {
    private CommandEditText editText;
    private final PerformanceTracker performanceTracker = new PerformanceTracker();
    private boolean inputLocked;
    public String sessionId;
    private ZmBuddyMetaInfo buddyInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(us.zoom.videomeetings.R.layout.zm_im_chat_input, container, false);
        inputRootLayout = root;
        rootView = root;
        editText = root.findViewById(us.zoom.videomeetings.R.id.chat_input_text);
        commandEditText = editText;
        inputBarView = root.findViewById(us.zoom.videomeetings.R.id.draggable_root);
        inputContentView = root.findViewById(us.zoom.videomeetings.R.id.chat_input_draggable_view);
        lengthCounterView = root.findViewById(us.zoom.videomeetings.R.id.chat_input_length_counter);
        sendButton = root.findViewById(us.zoom.videomeetings.R.id.chat_input_send);
        sendImageView = sendButton;
        textStyleBar = root.findViewById(us.zoom.videomeetings.R.id.textMenusGroupView);
        textMenusGroupView = (TextMenusGroupView) textStyleBar;
        moreButton = root.findViewById(us.zoom.videomeetings.R.id.chat_input_more);
        emojiButton = root.findViewById(us.zoom.videomeetings.R.id.chat_input_emoji);
        panelContainer = root.findViewById(us.zoom.videomeetings.R.id.chat_input_panel_container);
        InputFilter filter = createInputFilter();
        if (filter != null) editText.setFilters(new InputFilter[]{filter});
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) { MMChatInputFragment.this.onTextChanged(s); }
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(hasFocus));
        editText.setOnClickListener(v -> onInputClicked());
        sendButton.setOnClickListener(v -> onClickBtnSend());
        initInputLayout(container, false, false);
        initExtraViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The box builds its panels once its view exists, and drops them with the view.
        panelProvider = new ViewPanelFactory(this);
        panelProvider.createInputPanels();
        panelProvider.createSessionPanels();
        // The link previews of this box, kept in its view-model store so that subclasses asking the store get the same one.
        us.zoom.proguard.AppServices services = us.zoom.proguard.AppServices.getInstance();
        linkPreviewManager = new androidx.lifecycle.ViewModelProvider(this, new us.zoom.proguard.LinkPreviewViewModelFactory(
                services.contactRepository, services.chatInfoRepository,
                () -> (ClipboardManager) requireContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE))).get(LinkPreviewViewModel.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        if (hasSubscriberMethods() && !bus.isRegistered(this)) bus.register(this);
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    // Only subclasses that subscribe to events (with @Subscribe) are registered on the event bus.
    private boolean hasSubscriberMethods() {
        for (java.lang.reflect.Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) return true;
        }
        return false;
    }

    public PerformanceTracker getPerformanceTracker() { return performanceTracker; }

    public void onPerformanceTracked() {}

    public Editable getEditable() { return editText == null ? null : editText.getText(); }

    public void setInputTextSilently(String text, boolean notify) {
        if (editText != null) editText.setText(text);
    }

    public void setDisplayText(CharSequence text) { setInputTextSilently(text.toString(), false); }

    public void setDraftText(String text) { setInputTextSilently(text, false); }

    // The draft of another session is kept for when that session opens here.
    public void setSessionDraft(String sessionId, String text) {
        if (sessionId != null && sessionId.equals(this.sessionId)) setDraftText(text);
    }

    public void appendText(CharSequence text) {
        if (editText != null) editText.append(text);
    }

    // True when the input takes no typing (locked, or locked for a reply when forReply is set).
    public boolean isInputLocked(boolean forReply) { return inputLocked; }

    public void setInputEnabled(boolean enabled) {
        inputLocked = !enabled;
        if (editText != null) editText.setEnabled(enabled);
    }

    public boolean isInputShown() { return editText != null && editText.isShown(); }

    public void setBuddyInfo(ZmBuddyMetaInfo buddyInfo) { this.buddyInfo = buddyInfo; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    // With no messenger engine nothing can be sent.
    public boolean sendMessage(CharSequence text, String messageId, CommandEditText.SendMsgType type) { return false; }

    // Reactions need the messenger engine, which is absent.
    public boolean canReactTo(us.zoom.proguard.ZmMessageItem message) { return false; }

    public void onHostResume() {}

    public String getChatAppContextId() { return null; }

    // The compose box's state that its subclasses read and set.
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ComposeListener listener;
    public PerformanceTracker imPerformance;
    public ComposePanelController inputPanel = new ComposePanelController();
    public ZoomBuddy buddy;
    public boolean isRoom;
    public String messageId;
    public String threadId;
    protected ComposePanelController panelController = inputPanel;
    protected ComposeListener composeListener;
    protected CommandEditText commandEditText;
    protected String defaultMessage;
    protected DraftFileAdapter draftFileAdapter;
    protected RecyclerView draftFileListView;
    protected View editCancelButton;
    protected View editSendButton;
    protected int editFlag;
    protected String editMessageId;
    protected ZoomMessage editingMessage;
    protected int fileSelectionMode;
    protected MMFileStorageViewModel fileStorageViewModel;
    protected boolean hasAtAll;
    protected boolean hasPendingMessage;
    protected View inputBarView;
    protected View inputContentView;
    protected View inputRootLayout;
    protected InputViewModel inputViewModel;
    protected boolean isAnnouncement;
    protected boolean isE2EChat;
    protected boolean isEditingMessage;
    protected boolean isEditingScheduled;
    protected boolean isGroup;
    protected boolean isInputHidden;
    protected boolean isPlainTextCommand;
    protected boolean isPmcGroup;
    protected boolean isSelfChat;
    protected boolean isSendingHttpMessage;
    protected boolean isThreadReply;
    protected boolean keepAttachments;
    protected String lastSentMessageId;
    protected TextView lengthCounterView;
    protected LinkPreviewViewModel linkPreviewManager;
    protected MentionInputHelper mentionController = new MentionInputHelper();
    protected View rootView;
    protected View scheduleCancelButton;
    protected View scheduleSaveButton;
    protected ScheduleStateView scheduleStateView;
    protected String scheduledDraftId;
    protected View sendButton;
    protected View sendImageView;
    protected ZmBuddyMetaInfo sessionBuddy;
    protected String slashCommandFilter;
    protected MMSlashCommandPopupView slashCommandPopup;
    protected SuggestionPopup suggestionPopup;
    protected View textStyleBar;
    protected ZmMessageItem threadItem;
    protected VoiceTalkView voiceTalkView;
    protected final List<ChatFile> selectedChatFiles = new java.util.ArrayList<>();

    public void setComposeListener(ComposeListener listener) {
        this.listener = listener;
        this.composeListener = listener;
    }

    // A row of the send-a-file menu: its label, the action it stands for and its icon.
    public static class FileMenuItem extends us.zoom.proguard.ContextMenuItem {
        private final int iconRes;

        public FileMenuItem(String label, int action, int iconRes) {
            super(label, action);
            this.iconRes = iconRes;
        }

        public int getIconRes() { return iconRes; }
    }

    // Told once a message has left the compose box.
    public interface SendCallback {
    }

    // What one send carries: the text, the session and how it is sent.
    public static class SendParams {
        public CharSequence content;
        public String sessionId;
        public CommandEditText.SendMsgType type;
    }

    // File integrations need the messenger engine's cloud-storage links, which are absent.
    public static boolean isFileIntegrationAvailable(us.zoom.uicommon.activity.ZMActivity activity) { return false; }

    protected void onFileMenuItemSelected(FileMenuItem item) {}

    protected void addSelectedFiles(List<ChatFile> files) { selectedChatFiles.addAll(files); }

    protected boolean canRequestCompletion(CharSequence text) { return false; }

    protected boolean canSendDirectly(ChatFile file) { return false; }

    // A picked file passes when it can be read: a content URI, or a local file that exists.
    protected FileCheckResult checkFile(ChatFile file) {
        String path = file == null ? null : file.getLocalPath();
        boolean readable = file != null && (path == null ? file.getSource() != null : new java.io.File(path).isFile());
        return new FileCheckResult(file, readable);
    }

    protected boolean checkSendPermission(boolean showTip) { return !isInputLocked(false); }

    protected void clearAttachments() {
        selectedChatFiles.clear();
        if (draftFileAdapter != null) draftFileAdapter.clear();
    }

    protected void commitInput(EditText input) {}

    protected void dismissPopups() {
        if (slashCommandPopup != null) slashCommandPopup.dismiss();
        dismissSuggestionPopup();
    }

    protected void dismissSuggestionPopup() {
        if (suggestionPopup != null) suggestionPopup.dismiss();
        suggestionPopup = null;
    }

    protected Editable getCurrentInput() { return getEditable(); }

    protected Editable getInputEditable() { return getEditable(); }

    protected String getFileDir() {
        return getContext() == null ? null : getContext().getCacheDir().getAbsolutePath();
    }

    protected String getFileStorageName(int storageType) { return null; }

    protected String getFragmentResultTargetId() { return getTag(); }

    protected void handleInputEvent(InputEvent event) {}

    protected boolean hasDraftFiles() { return draftFileAdapter != null && draftFileAdapter.getItemCount() > 0; }

    protected void initPanels() {}

    protected boolean isAttachModeEnabled() { return false; }

    protected boolean isE2EChatMode() { return isE2EChat; }

    protected boolean isFormattingEnabled() { return false; }

    protected boolean isImageOrVideo(String mimeType) {
        return mimeType != null && (mimeType.startsWith("image/") || mimeType.startsWith("video/"));
    }

    protected void onSmartRepliesUpdated(List replies) {}

    // The system camera takes the picture.
    protected void openCamera() {
        startActivityForResult(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    protected static final int REQUEST_CAMERA = 146;

    protected void prepareInputViews() {}

    public void refreshInputBox() {}

    protected void refreshInputState() {}

    protected void refreshSendState() { updateSendButton(); }

    protected void reloadDraftFiles() {}

    protected void restoreChatAppPreviews(List previews) {}

    protected void sendFilesDirectly(List<ChatFile> files) {}

    protected void sendSelectedFile(String path, String name) {}

    protected void setDraftEnabled(boolean enabled) {}

    protected void updateDraftFileList() {
        if (draftFileListView != null) draftFileListView.setVisibility(hasDraftFiles() ? View.VISIBLE : View.GONE);
    }

    protected void updateSendButton() {
        if (sendButton != null) sendButton.setEnabled(getEditable() != null && getEditable().length() > 0 || hasDraftFiles());
    }

    protected void updateStyleBarVisibility(boolean visible, boolean animate) {
        if (textStyleBar != null) textStyleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // The hooks that the compose box's subclasses override.
    protected void initInputLayout(ViewGroup container, boolean requestFocus, boolean scrollToLast) {}
    protected void initExtraViews(View view) {}
    public boolean isThreadItemSupported(ZmMessageItem message) { return false; }
    protected void onUrisPicked(List<Uri> uriList) {}
    public void refreshNotInChannelSpans() {}
    protected void customizeMessageInput(ZMsgProtos.MessageInput.Builder builder) {}
    protected void onInputFocusChanged(boolean hasFocus) {}
    protected void openFileIntegrationShare(int actionType) {}
    public void onInputSuppressed(boolean active) {}
    public void setThreadItem(ZmMessageItem message) { threadItem = message; }
    public void setScheduledEditing(boolean editing) { isEditingScheduled = editing; }
    protected void onInputLengthChanged(int currentLength, int maxLength) {}
    public void handleBotAction(String buddyJid, String scripts) {}
    public boolean onSendMessage(CharSequence content, String jid, CommandEditText.SendMsgType type, List<String> list, List<String> list1, MMChatInputFragment.SendCallback callback, LinkedHashMap<String, ChatFile> map) { return false; }
    protected boolean onSendMessageWithParams(MMChatInputFragment.SendParams params, List<String> list, List<String> list1, LinkedHashMap<String, ChatFile> map) { return false; }
    public void onCommandTriggered(int command) {}
    protected void updateHint(CharSequence name) {}
    public void onMembersAddedToChannel(String groupId, String[] jids) {}
    public void onMessageSent(ZoomMessage message, String messageId) {}
    protected boolean isSlashCommandAvailable(CommandEditText input) { return false; }
    protected void onTextChanged(Editable editable) {}
    protected void onDraftFileListChanged(RecyclerView recyclerView) {}
    protected void onSessionInitialized(String id, boolean isGroupSession, boolean isBot) {
        sessionId = id;
        isGroup = isGroupSession;
    }
    public void onLinkInfoResult(ZMsgProtos.zLinkInfoResult result) {}
    protected void sendFileIntegrationShare(ZMsgProtos.FileIntegrationShareInfo info, String filePath, String message) {}
    public void onMembersRemovedFromChannel(String groupId, String[] jids) {}
    protected boolean executeSlashCommand(CommandEditText input) { return false; }
    public boolean sendInput(CommandEditText input, List<ChatFile> shareFiles, List<ChatFile> attachFiles, List<ZMsgProtos.ChatAppMessagePreviewV2> previews) { return false; }
    public void sendImage(ChatFile chatFile, String filePath, boolean isMedia) {}
    public void sendFile(String filePath, String fileName, long fileSize, boolean isForwardAllowed) {}
    public boolean sendCommandMessage(CharSequence content, String jid, CommandEditText.SendMsgType type) { return false; }
    protected void onFileSelected(Intent intent) {}
    protected void onChatAppPreviewAdded(ZMsgProtos.ChatAppMessagePreviewV2 preview) {}
    protected void onChatAppPreviewRemoved(String s1, String s2, String s3, String s4) {}
    public void requestSmartReplies(List<String> messages, MessageEnvTypeForAI envType) {}
    public void onSentenceInput(CharSequence sequence, int position) {}
    protected void onCancelScheduledEdit() {}
    protected boolean isDraftSupported() { return false; }
    protected void onSelectionChanged() {}
    protected boolean isGiphyEnabled() { return false; }
    public void editScheduledMessage(String draftId) {}
    protected void sendEditMessage() {}
    // Sends the typed text with the picked files; the box is cleared once the send is taken.
    protected void onClickBtnSend() {
        if (sendInput(commandEditText, new java.util.ArrayList<>(), new java.util.ArrayList<>(selectedChatFiles), new java.util.ArrayList<>())) {
            resetUIAfterSend();
        }
    }
    public void refreshInputOptions() {}
    protected void onClickBtnSendFile() {}
    protected void onClickBtnCamera() {}
    protected boolean isVoiceTalkEnabled() { return false; }
    protected void updateHintState() {}
    public void saveScheduledEdit() {}
    protected void onSaveDraft() {}
    protected void onEditMessageFinished() {}
    protected void onDraftCleared() {}
    protected void updateHintWithSessionName() {}
    protected void showMoreSendOptions() {}
    public void renderDefaultMessage() {}
    protected void onRestoreDraft() {}
    protected int getCancelLabelRes() { return 0; }
    protected void onInputVisibilityChanged() {}
    protected MentionInfo getMentionInfo() { return null; }
    protected boolean isRecordMessageEnabled() { return false; }
    public void showKeyboard() {}
    protected String getShortcutsFragmentName() { return null; }
    protected boolean isVoiceInputEnabled() { return false; }
    public boolean canShowSlashCommand() { return false; }
    public IChatOption getChatOption() { return null; }
    public TrackConfig getTrackConfig() { return null; }
    protected InputFilter createInputFilter() { return null; }
    public int getInputMode() { return 0; }
    public boolean shouldSendFileWithText() { return false; }
    protected int getMaxInputLength() { return 0; }
    public void onInputClicked() {}
    protected void resetUIAfterSend() {
        Editable text = getEditable();
        if (text != null) text.clear();
        clearAttachments();
    }
    public void onDrawEnd(DrawFrame.Info frame) {}
    public void onKeyboardClosed() {}
    public void onKeyboardOpen() {}
    protected void refreshHint() {}
    public void showMentionPopup() {}
    public int getInputTopOnScreen() { return 0; }
    protected void showMentionGroupPopup() {}
    protected void showCommandItemPopup() {}
    protected void showSlashCommandPopup() {}
    public void markPendingMessage() {}
    protected boolean isEmojiEnabled() { return false; }

    // Where the mention popup was opened (the '@' and the caret), the agents-management listener, the keyboard watcher and the popups' anchor.
    protected int atCharIndex = -1;
    protected int mentionInputPosition = -1;
    protected ManageAgentsListener manageAgentsListener;
    protected ZMKeyboardDetector keyboardDetector;
    protected us.zoom.proguard.AnchorProvider anchorProvider;
    protected final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

    // Opens the screen that manages a session's AI agents.
    public interface ManageAgentsListener {
        void onManageAgents(String sessionId, ZmBuddyMetaInfo agent);
    }

    // The most files one message carries.
    protected int getMaxFileCount() { return 10; }

    protected void addTransformedFiles(List files) {
        selectedChatFiles.addAll(files);
        updateSendButton();
    }

    protected us.zoom.proguard.FontStyleSplit splitFontStyle(ZMsgProtos.FontStyle fontStyle) { return new us.zoom.proguard.FontStyleSplit(fontStyle); }

    // A cloud storage (by its type) as a row of the send-a-file menu; none without the engine's integrations.
    protected FileMenuItem createFileIntegrationMenuItem(int type) { return null; }

    protected void applyDefaultMessage(String message) {
        if (message != null && commandEditText != null) commandEditText.setText(message);
    }

    // Replaces the '@' typed at atCharIndex (and what followed it up to the caret) with a mention.
    private void replaceAtWithMention(String label, String jid) {
        Editable text = getEditable();
        if (text == null || commandEditText == null) return;
        int start = atCharIndex >= 0 && atCharIndex <= text.length() ? atCharIndex : text.length();
        int end = Math.max(start, Math.min(mentionInputPosition >= 0 ? mentionInputPosition : start, text.length()));
        text.delete(start, end);
        commandEditText.insertSpan(2, "@" + label, jid, start);
    }

    protected void insertMention(ZmBuddyMetaInfo buddy) {
        if (buddy != null) replaceAtWithMention(buddy.getScreenName(), buddy.getJid());
    }

    protected void insertGroupMention(String groupId, String groupName) { replaceAtWithMention(groupName, groupId); }

    protected void insertCommandItem(us.zoom.proguard.CommandItem item) {
        if (commandEditText != null && item != null) commandEditText.insertCommand(1, item.getCommand(), null, sessionId, 0);
    }

    // Replaces what was typed after the '/' at atCharIndex with a bot's command and its arguments.
    protected void insertSlashCommand(String command, String args, String robotJid, String action) {
        Editable text = getEditable();
        if (text == null || commandEditText == null || command == null) return;
        int start = atCharIndex >= 0 && atCharIndex <= text.length() ? atCharIndex : 0;
        text.delete(start, Math.max(start, Math.min(commandEditText.getSelectionEnd(), text.length())));
        commandEditText.insertCommand(1, command, args, robotJid, start);
    }

    // The compose box's panels (built by ViewPanelFactory) read the box's state and views through what follows.
    protected final PanelDispatcher mPanelDispatcher = new PanelDispatcher();
    protected final InputActiveManager inputActiveManager = new InputActiveManager();
    protected AppSelectionHelper mSelectionHelper;
    protected AppIntegrationHelper mAppIntegrationHelper;
    protected final List<String> selectedFiles = new ArrayList<>();
    protected boolean mentionPopupShown;
    protected String mentionKeyword;
    protected boolean defaultMode = true;
    protected boolean robotSession;
    protected boolean moreOptionsShown;
    protected View moreButton, audioButton, cameraButton, imageButton, giphyButton, fileButton, emojiButton, screenshotButton, shortcutButton, inputLayout;
    protected FrameLayout panelContainer;
    protected TextMenusGroupView textMenusGroupView;
    protected RecyclerView recyclerView;
    protected InputEventListener inputEventListener;
    protected View.OnClickListener sendListener;
    private final MoreOptionsHelper moreOptionsHelper = new MoreOptionsHelper();
    private ViewPanelProvider panelProvider;
    private GiphyFragment giphyFragment;
    private StickerInputViewFragment stickerInputFragment;

    @Override
    public void onDestroyView() {
        if (panelProvider != null) panelProvider.release();
        panelProvider = null;
        super.onDestroyView();
    }

    public ViewPanelProvider getPanelProvider() { return panelProvider; }

    public IMessengerInst getMessengerInst() { return IMModule.getInstance(); }

    public INavContext getNavContext() { return IMNavContext.getInstance(); }

    public CommandEditText getCommandEditText() { return editText; }

    public String getSessionId() { return sessionId; }

    public ZmBuddyMetaInfo getBuddyMetaInfo() { return buddyInfo; }

    public List<String> getSelectedFiles() { return selectedFiles; }

    public int getSelectedImageCount() { return 0; }

    public boolean hasContent() { return editText != null && editText.getText() != null && editText.getText().toString().trim().length() > 0; }

    public boolean isMultiInstance() { return false; }

    public boolean isRobot() { return robotSession; }

    public boolean isFileEnabled() { return true; }

    public boolean isImageEnabled() { return true; }

    public boolean isCameraEnabled() { return true; }

    public boolean isVoiceEnabled() { return true; }

    public boolean isGiphyDisabled() { return false; }

    // Apps, screenshots and shortcuts come from the messenger engine, which is absent.
    public boolean isAppsEnabled() { return false; }

    public boolean isScreenshotEnabled() { return false; }

    public boolean shouldShowShortcuts() { return false; }

    public boolean isCodeEnabled() { return getMessengerInst().isRichTextEnable(); }

    public boolean isChatEnabled() { return !inputLocked; }

    public int getInputLengthLimit() { return 4096; }

    // 1 for a group chat, 0 for a one-to-one chat.
    public int getChatType() { return isGroup ? 1 : 0; }

    public List<String> getComposeFileData() { return new ArrayList<>(selectedFiles); }

    public MoreOptionsHelper getMoreOptionsHelper() { return moreOptionsHelper; }

    public void setMoreOptionsShown(boolean shown) { moreOptionsShown = shown; }

    public void showMoreMenus() {
        if (textMenusGroupView != null) textMenusGroupView.setVisibility(View.VISIBLE);
    }

    public void showSoftKeyboard() { us.zoom.proguard.ViewVisibilityUtils.showSoftKeyboard(editText); }

    public void hideSoftKeyboard() {
        if (editText != null) us.zoom.proguard.KeyboardUtil.hideSoftKeyboard(editText);
    }

    public void onClickEmoji() { mPanelDispatcher.showPanel(ViewPanel.Emoji); }

    public void onClickVoice() { mPanelDispatcher.showPanel(ViewPanel.Voice); }

    public void onClickMore(View view) { mPanelDispatcher.showPanel(ViewPanel.MoreOptions); }

    public void onClickApps() { mPanelDispatcher.showPanel(ViewPanel.App); }

    // The text menus' camera and file entries lead to the subclasses' camera and file buttons; pickers for images,
    // Giphy, screenshots and code are the subclasses' own.
    public void onClickCamera() { onClickBtnCamera(); }

    public void onClickImage() {}

    public void onClickFile() { onClickBtnSendFile(); }

    public void onClickGiphy() {}

    public void onClickScreenshot() {}

    public void onClickCode() {}

    // The shortcuts entry opens the subclass's shortcuts screen.
    public void onClickShortcut() {
        String name = getShortcutsFragmentName();
        if (name != null) com.belrozo.videobox.SimpleActivity.show(this, name, null, -1);
    }

    // A picked emoji or Giphy marks the input in use.
    public void onEmojiSelected(EmojiItem item) { inputActiveManager.setActive(true); }

    public void onGiphySelected(GiphyPreviewView.GiphyPreviewItem item) { inputActiveManager.setActive(true); }

    protected GiphyFragment createGiphyFragment() { return new GiphyFragment(); }

    protected StickerInputViewFragment createStickerInputFragment() { return new StickerInputViewFragment(); }

    public GiphyFragment getGiphyFragment() {
        if (giphyFragment == null) giphyFragment = createGiphyFragment();
        return giphyFragment;
    }

    public StickerInputViewFragment getStickerInputViewFragment() {
        if (stickerInputFragment == null) stickerInputFragment = createStickerInputFragment();
        return stickerInputFragment;
    }

    public TextMenusGroupView getTextMenusGroupView() { return textMenusGroupView; }

    public InputActiveManager getInputActiveManager() { return inputActiveManager; }

    // The threads screen that hosts this input, and what it hears from it.
    protected us.zoom.proguard.ThreadsHost threadsHost;
    protected us.zoom.proguard.ChatInputListener chatInputListener;
    private String savedDraft;
    private us.zoom.proguard.ZmMessageItem editingItem;

    public void setThreadsHost(us.zoom.proguard.ThreadsHost host) { threadsHost = host; }

    public void setOnChatInputListener(us.zoom.proguard.ChatInputListener listener) { chatInputListener = listener; }

    public void setKeyboardDetector(us.zoom.uicommon.widget.view.ZMKeyboardDetector detector) { keyboardDetector = detector; }

    public String getDraftText() { return editText == null || editText.getText() == null ? null : editText.getText().toString(); }

    // The text typed so far is kept as the session's draft.
    public void saveDraft() { savedDraft = getDraftText(); }

    public String getSavedDraft() { return savedDraft; }

    public void onHostActivityCreated() {}

    // Editing an end-to-end encrypted message needs the messenger engine's keys, which are absent.
    public boolean checkE2EEditAllowed(boolean showTip) { return false; }

    // The message's text goes into the input to be edited.
    public void startEdit(us.zoom.proguard.ZmMessageItem message) {
        editingItem = message;
        CharSequence text = message.getMessageText();
        setInputTextSilently(text == null ? "" : text.toString(), false);
    }

    public us.zoom.proguard.ZmMessageItem getEditingMessage() { return editingItem; }
}
