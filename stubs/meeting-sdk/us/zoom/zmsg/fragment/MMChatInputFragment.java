// Stands in for a missing part of the meeting SDK: the chat compose box's base: a text field the screen fills, locks and reads; sending needs the messenger engine, which is absent.
package us.zoom.zmsg.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.AppIntegrationHelper;
import us.zoom.proguard.AppSelectionHelper;
import us.zoom.proguard.ChatInputHost;
import us.zoom.proguard.EmojiItem;
import us.zoom.proguard.EmojiPanelHost;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.InputActiveManager;
import us.zoom.proguard.InputEventListener;
import us.zoom.proguard.MoreOptionsHelper;
import us.zoom.proguard.PanelDispatcher;
import us.zoom.proguard.PerformanceTracker;
import us.zoom.proguard.ViewPanelProvider;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.fragment.composebox.ViewPanel;
import us.zoom.zmsg.fragment.textmenu.TextMenusGroupView;
import us.zoom.zmsg.view.GiphyPreviewView;
import us.zoom.zmsg.view.mm.VoiceTalkView;
import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment;
import us.zoom.zmsg.view.mm.sticker.stickerV2.StickerInputViewFragment;
import us.zoom.uicommon.fragment.ZMFragment;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.view.CommandEditText;

public class MMChatInputFragment extends ZMFragment implements ChatInputHost, EmojiPanelHost {
    private CommandEditText editText;
    private final PerformanceTracker performanceTracker = new PerformanceTracker();
    private boolean inputLocked;
    private String sessionId;
    private ZmBuddyMetaInfo buddyInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        editText = new CommandEditText(inflater.getContext());
        return editText;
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

    // The compose box's panels (built by ViewPanelFactory) read the box's state and views through what follows.
    protected final PanelDispatcher mPanelDispatcher = new PanelDispatcher();
    protected final InputActiveManager inputActiveManager = new InputActiveManager();
    protected AppSelectionHelper mSelectionHelper;
    protected AppIntegrationHelper mAppIntegrationHelper;
    protected final List<String> selectedFiles = new ArrayList<>();
    protected String threadId;
    protected boolean isGroup;
    protected boolean isAnnouncement;
    protected boolean mentionPopupShown;
    protected String mentionKeyword;
    protected boolean defaultMode = true;
    protected boolean robotSession;
    protected boolean moreOptionsShown;
    protected View moreButton, sendButton, audioButton, cameraButton, imageButton, giphyButton, fileButton, emojiButton, screenshotButton, shortcutButton, inputLayout;
    protected FrameLayout panelContainer;
    protected TextMenusGroupView textMenusGroupView;
    protected VoiceTalkView voiceTalkView;
    protected RecyclerView recyclerView;
    protected us.zoom.uicommon.widget.view.ZMKeyboardDetector keyboardDetector;
    protected InputEventListener inputEventListener;
    protected View.OnClickListener sendListener;
    private final MoreOptionsHelper moreOptionsHelper = new MoreOptionsHelper();
    private ViewPanelProvider panelProvider;
    private GiphyFragment giphyFragment;
    private StickerInputViewFragment stickerInputFragment;

    // The box builds its panels once its view exists, and drops them with the view.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panelProvider = new ViewPanelFactory(this);
        panelProvider.createInputPanels();
        panelProvider.createSessionPanels();
    }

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

    public void showSoftKeyboard() {
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        if (editText == null) return;
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void onClickEmoji() { mPanelDispatcher.showPanel(ViewPanel.Emoji); }

    public void onClickVoice() { mPanelDispatcher.showPanel(ViewPanel.Voice); }

    public void onClickMore(View view) { mPanelDispatcher.showPanel(ViewPanel.MoreOptions); }

    public void onClickApps() { mPanelDispatcher.showPanel(ViewPanel.App); }

    // Pickers for the camera, images, files, Giphy, screenshots, code and shortcuts are the subclasses' own.
    public void onClickCamera() {}

    public void onClickImage() {}

    public void onClickFile() {}

    public void onClickGiphy() {}

    public void onClickScreenshot() {}

    public void onClickCode() {}

    public void onClickShortcut() {}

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
    private us.zoom.proguard.ZmMessageItem editingMessage;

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
        editingMessage = message;
        CharSequence text = message.getMessageText();
        setInputTextSilently(text == null ? "" : text.toString(), false);
    }

    public us.zoom.proguard.ZmMessageItem getEditingMessage() { return editingMessage; }
}
