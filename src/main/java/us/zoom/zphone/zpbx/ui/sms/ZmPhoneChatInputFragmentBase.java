/*
 * Runs the compose area of an SMS/MMS conversation. It inflates the input layout and keeps the
 * draft text, the selected image or file paths and the panel mode (none, shortcut options, emoji)
 * in fields, and it decides when sending is enabled. Attachments arrive from the system document
 * picker, the in-app photo picker, the camera, content committed by the keyboard and stickers.
 * Each route replaces or merges selectedImagePaths and selectedFilePaths and then rebuilds the
 * preview adapter; some routes first validate with checkFile or size checks. Subclasses implement
 * onSendRequested and onMessageSent, and an optional ChatInputController hears about panel,
 * input-state and schedule events. Loading a scheduled message swaps the send row for cancel and
 * edit buttons and seeds the text and attachments through reloadSessionContent.
 */
package us.zoom.zphone.zpbx.ui.sms;

import com.google.common.collect.Collections2;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.cmmlib.AppUtil;
import com.belrozo.videobox.CameraActivity;
import com.belrozo.videobox.fragment.SimpleMessageDialog;
import com.belrozo.videobox.ptapp.PhoneProtos;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.module.api.businesscommon.IBusinessCommonService;
import us.zoom.proguard.AccessibilityUtils;
import us.zoom.proguard.ActivityLauncher;
import us.zoom.proguard.BaseOptionMenuAdapter;
import us.zoom.proguard.CameraFileUtils;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.ContextMenuItem;
import us.zoom.proguard.ContextMenuTitleView;
import us.zoom.proguard.DialogUtils;
import us.zoom.proguard.DisplayUtils;
import us.zoom.proguard.EmojiHelper;
import us.zoom.proguard.EventAction;
import us.zoom.proguard.EventTaskUI;
import us.zoom.proguard.ExceptionReporter;
import us.zoom.proguard.FileCopier;
import us.zoom.proguard.FileError;
import us.zoom.proguard.FileSizeChecker;
import us.zoom.proguard.FragmentResultHelper;
import us.zoom.proguard.FragmentTransactionHelper;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.ImageLoader;
import us.zoom.proguard.IntentResolver;
import us.zoom.proguard.MaxLengthInputFilter;
import us.zoom.proguard.OnClickOptionMenuListener;
import us.zoom.proguard.ContextMenuItemClickListener;
import us.zoom.proguard.PbxMessageSessionItem;
import us.zoom.proguard.PermissionDialogs;
import us.zoom.proguard.PhotoInfoUtils;
import us.zoom.proguard.PhotoPickerBuilder;
import us.zoom.proguard.PreviewFileItem;
import us.zoom.proguard.PreviewImageItem;
import us.zoom.proguard.PreviewImageListener;
import us.zoom.proguard.ServiceLocator;
import us.zoom.proguard.ShortcutItem;
import us.zoom.proguard.SingleClickListener;
import us.zoom.proguard.SmsOptionMenuAdapter;
import us.zoom.proguard.SmsRecipientUtils;
import us.zoom.proguard.SmsUtils;
import us.zoom.proguard.StickerEventListener;
import us.zoom.proguard.StickerFile;
import us.zoom.proguard.StickerInfo;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ThreadPools;
import us.zoom.proguard.UriFileInfo;
import us.zoom.proguard.ViewVisibilityUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.uicommon.utils.ZmPermissionUIUtils;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.IMPhotoPickerActivity;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zmsg.dialog.InformationBarriesDialog;
import us.zoom.zmsg.mediaplayer.ZMMediaPlayerActivity;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.photopicker.PhotoInfo;
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener;
import us.zoom.zmsg.ptapp.SimpleZoomMessengerUIListener;
import us.zoom.zmsg.ptapp.jnibean.ZoomFile;
import us.zoom.zmsg.ptapp.mgr.MMFileContentMgr;
import us.zoom.zmsg.ptapp.mgr.MMPrivateStickerMgr;
import us.zoom.zmsg.view.CommandEditText;
import us.zoom.zmsg.view.SimpleContextMenuDialog;
import us.zoom.zmsg.view.adapter.composeBox.vos.LocalShortcutsOptItems;
import us.zoom.zmsg.view.mm.SelfEmojiSticker;
import us.zoom.zmsg.view.mm.sticker.StickerInputView;
import us.zoom.zphone.server.CmmSIPCallManager;
import us.zoom.zphone.zpbx.CmmSIPMessageManager;
import us.zoom.zphone.zpbx.ui.ZmPhoneToastMsgDialog;
import us.zoom.zphone.zpbx.ui.sms.sticker.ZmPhoneStickerInputViewFragment;

/**
 * Base chat input panel for SMS/MMS: message edit text, shortcuts panel, emoji panel and attachment preview.
 */
public abstract class ZmPhoneChatInputFragmentBase extends ZMDialogFragment implements View.OnClickListener,
        CommandEditText.ContentListener {

    public static final String TAG = "ZmPhoneChatInputFragmentBase";
    /**
     * Prefix for temp files made by copyContentToTempFile. deleteTempFile only deletes files whose
     * name starts with it, so removing a preview never deletes an image that was picked from
     * elsewhere, unless its name has this prefix.
     */
    public static final String TEMP_INPUT_PREFIX = "temp_input";

    protected static final int MAX_IMAGE_COUNT = 1;
    /**
     * That is 2,097,152 bytes. checkFile applies it only when its checkGifSize argument is true.
     * For example, a 2,200,000-byte GIF gives GIF_OVERSIZE, but the same file checked with
     * checkGifSize false is VALID.
     */
    protected static final int GIF_SIZE_LIMIT = 2 * 1024 * 1024;  // 2MB for GIF
    /**
     * That is 1,048,576 bytes. Both checkFile and addFilesToPreview compare with a strict
     * greater-than, so a PDF of exactly this size still passes.
     */
    protected static final int PDF_SIZE_LIMIT = 1 * 1024 * 1024;  // 1MB for PDF

    /**
     * Source-only int codes carried in FileCheckResult.code. checkFile produces INVALID, VALID,
     * PDF_OVERSIZE, GIF_OVERSIZE and EXT_NOT_SUPPORT. showFileErrors turns the codes into user
     * alerts.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PBXFileValidationType {
        int INVALID = 0;
        int VALID = 1;
        int NOT_SUPPORT = 2;
        int OVERSIZE = 3;
        int GIF_OVERSIZE = 4;
        int EXT_OVERSIZE = 5;
        int EXT_NOT_SUPPORT = 6;
        int PDF_OVERSIZE = 7;
    }

    // Mode constants
    protected static final int MODE_NONE = 0;
    /**
     * panelMode holds one of these modes. Callers usually assign panelMode first and then call
     * setPanelMode or switchPanelMode, which only redraws buttons and panels. onBackPressed and
     * onEmojiClicked read panelMode to decide what to close or toggle.
     */
    protected static final int MODE_MORE_OPTIONS = 1;
    protected static final int MODE_EMOJI = 2;

    // Intent extra keys
    public static final String ARG_SESSION_ID = "sessionId";

    // Core dependencies
    protected ChatInputController controller;

    // Mode and data
    protected int panelMode = MODE_NONE;
    /**
     * Every delayed panel and keyboard action is posted to this main-thread handler. onDestroy
     * removes all pending callbacks and messages, so none of them runs after the fragment is
     * destroyed.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());

    protected ImageView moreOptsButton;
    protected View sendButtonsPanel;
    protected View toolbarGroup;
    protected View inputBox;
    protected ViewGroup actionsPanel;
    protected RecyclerView optionsRecyclerView;
    protected SmsOptionMenuAdapter optionMenuAdapter;

    protected View sendPanel;
    /** Container for the send-text row inside sendPanel. */
    private View sendTextPanel;
    protected CommandEditText messageEditText;
    private TextView charCountText;
    protected ImageButton emojiButton;
    protected ImageButton cancelScheduleButton;
    protected ImageButton editScheduleButton;
    protected View scheduleButtonPanel;
    protected ImageView sendButton;
    protected ZmPhoneStickerInputViewFragment stickerFragment;
    protected FrameLayout emojiPanelContainer;

    protected RecyclerView photoRecyclerView;
    protected ViewGroup previewContainer;
    protected PreviewAdapter previewAdapter;

    /**
     * Empty for a new conversation. In that case toNumbers must hold recipients for send to be
     * enabled, and scheduleSend takes its numbers from toNumbers instead of from the session's
     * contacts.
     */
    protected String sessionId;
    private FocusListener focusListener;

    /**
     * Output location for the system camera photo. It is saved under mImageUri in
     * onSaveInstanceState and restored in onCreate, so the result for request 135 can still be
     * read if the fragment is recreated while the camera is open.
     */
    private Uri cameraImageUri;
    protected ZMKeyboardDetector keyboardDetector;

    protected String fromNumber;
    /**
     * The config of this object controls whether attachments, stickers and emoji-only mode are on.
     * While it is null, isSmsAttachmentEnabled and isStickerAllowed both return false.
     */
    protected SmsSessionInfo sessionInfo;

    protected String sessionDataPath;
    /**
     * One-shot flag: onResume clears it and forces MODE_NONE the next time the fragment resumes.
     */
    protected boolean resetModeOnResume = false;

    // Selected attachments
    protected ArrayList<String> selectedImagePaths = new ArrayList<>();
    /**
     * Maps an image path to the sticker it came from. addImagesToPreview reads it to tag preview
     * items with the sticker ID. The picker result handlers prune entries whose path has left
     * selectedImagePaths.
     */
    protected LinkedHashMap<String, StickerInfo> imageInfoMap = new LinkedHashMap<>();
    /**
     * Kept apart from selectedImagePaths. Some routes clear the other list when adding one kind:
     * onResultChoosePhoto clears files, and replaceFilesAndPreview clears both before adding
     * files.
     */
    protected ArrayList<String> selectedFilePaths = new ArrayList<>();

    // New-message fields
    protected List<String> toNumbers = null;
    /**
     * Non-null while a scheduled message is being edited. updateScheduleButtons then replaces the
     * more-options and send buttons with the cancel and edit buttons.
     */
    protected SmsScheduleMessageItem scheduledMessage = null;

    // Preset content, applied in reloadSessionContent()
    protected String presetText = null;
    protected List<String> presetImagePaths = null;
    protected List<String> presetFilePaths = null;
    /**
     * 500 is only the default. onCreateView replaces it with SmsUtils.getMaxTextLength(). The edit
     * text itself accepts up to 4096 characters, so longer text can be typed, but it disables send
     * and turns the counter red.
     */
    protected int maxTextLength = 500;
    /**
     * Holds the content-copy subscriptions from onCommitContent. disposeAll clears them in
     * onDestroy.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only updateSendEnabled reads this flag; refreshSendButton ignores it, so the two methods can
     * disagree about whether send is enabled.
     */
    protected boolean enableSend = true;
    /**
     * isScheduleAllowed hides the schedule option when this value is 2 or 4.
     */
    protected int sessionType = 0;

    /**
     * Kept in a field so postShowKeyboard can remove the same pending instance before posting a
     * new one.
     */
    private final Runnable showKeyboardRunnable = this::showKeyboard;

    /**
     * Taps go through SingleClickListener.onSingleClick to trySendMessage; a long press opens the
     * send-options menu instead.
     */
    private final View.OnClickListener sendClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            trySendMessage();
        }
    };

    /**
     * Returning true consumes the long press, so the normal click is not fired as well.
     */
    private final View.OnLongClickListener sendLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            showSendOptionsMenu();
            return true;
        }
    };

    /**
     * Registered in onStart and removed in onStop, so these forwards only run while the fragment
     * is started.
     */
    private final IZoomMessengerUIListener messengerUIListener = new SimpleZoomMessengerUIListener() {
        @Override
        public void Indicate_BlockedUsersAdded(List<String> blockedJids, IMessengerInst messengerInst) {
            onBlockedUsersAdded(blockedJids);
        }

        @Override
        public void Indicate_BlockedUsersRemoved(List<String> unblockJids) {
            // Qualified with the outer class because the inner method has the same name; an
            // unqualified call here would call itself.
            ZmPhoneChatInputFragmentBase.this.Indicate_BlockedUsersRemoved(unblockJids);
        }

        @Override
        public void Indicate_BlockedUsersUpdated() {
            ZmPhoneChatInputFragmentBase.this.Indicate_BlockedUsersUpdated();
        }

        @Override
        public void NotifyInfoBarriesMsg(String errorCode, String reason) {
            ZmPhoneChatInputFragmentBase.this.NotifyInfoBarriesMsg(errorCode, reason);
        }

        @Override
        public void Notify_ComposeShortcutsUpdate() {
            ZmPhoneChatInputFragmentBase.this.Notify_ComposeShortcutsUpdate();
        }
    };

    private AttachmentPreview.Listener attachmentCallbacks = null;
    private PreviewImageListener previewCallbacks = null;
    private long lastOptionClickTime = 0L;

    /**
     * Attached only in reloadSessionContent, not in onCreateView. Text changes made before a
     * session load therefore do not refresh the send UI through this watcher.
     */
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // When CommandEditText reports a programmatic update, both the send UI refresh and the
            // subclass hook are skipped.
            if (messageEditText != null && messageEditText.isUpdatingText()) {
                return;
            }
            refreshSendUiOnTextChanged();
            onAfterTextChanged(editable);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // Reports an event to CmmSIPCallManager on every text change; this runs before
            // afterTextChanged for the same edit.
            CmmSIPCallManager.getInstance().reportEvent((String) null, 232, 164, 48, 1170, 1916, 385);
        }
    };

    /**
     * Time of the last accepted switchPanelMode call, taken from elapsedRealtime, so changes to
     * the wall clock do not affect the debounce.
     */
    private long lastToggleTime = 0L;
    private boolean allowAutoHide = true;

    // ========== Subclass abstract methods ==========

    /**
     * Send message. Subclasses must implement.
     */
    public abstract boolean onSendRequested(
            CommandEditText editText,
            List<String> imagePaths,
            List<String> filePaths
    );

    /**
     * Message sent successfully. Subclasses must implement.
     */
    protected abstract void onMessageSent();

    /**
     * Whether there are initial photos.
     */
    public abstract boolean hasInitialPhotos();

    /**
     * Order matters. The fields are set before onSessionInfoSet, so its attachment check reads the
     * new config. Content is reloaded only for a new session, so an existing draft is kept.
     * applyTextEmoji then converts the text again under the new sticker and emoji settings.
     */
    public void setSession(String fromNumber, SmsSessionInfo info, boolean isNewSession) {
        this.fromNumber = fromNumber;
        this.sessionInfo = info;
        onSessionInfoSet();
        if (isNewSession) {
            reloadSessionContent();
        }
        applyTextEmoji();
    }

    /**
     * Set text in messageEditText.
     * Clears selections and moves the cursor to the end.
     */
    public void setMessageText(CharSequence text) {
        if (messageEditText != null) {
            clearAllSelections();
            // Only SmsCommandEditText has emoji spans to clear; any other CommandEditText gets the
            // new text directly.
            if (messageEditText instanceof SmsCommandEditText) {
                ((SmsCommandEditText) messageEditText).clearEmojiSpans();
            }
            // The SPANNABLE buffer type keeps spans from the incoming CharSequence attached to the
            // field's text.
            messageEditText.setText(text, TextView.BufferType.SPANNABLE);
            messageEditText.setSelection(messageEditText.length());
        }
    }

    /**
     * Called after sessionInfo is set in setSession().
     * Refreshes shortcuts and drops attachments when SMS attachments are not allowed.
     */
    public void onSessionInfoSet() {
        // Does nothing until the view exists and optionMenuAdapter has been built. When the new
        // config disables attachments, any visible preview items are dropped and a toast explains
        // why. Example: a draft with one photo, in a session whose config turns attachments off,
        // ends with empty selections and the toast.
        if (isAdded() && optionMenuAdapter != null) {
            refreshShortcuts(false);
            updateScheduleButtons();
            if (!isSmsAttachmentEnabled()) {
                if (previewContainer != null && previewContainer.getVisibility() == View.VISIBLE) {
                    if (previewAdapter != null && previewAdapter.getItemCount() > 0) {
                        clearAllSelections();
                        Context context = getContext();
                        if (context instanceof FragmentActivity) {
                            ZmPhoneToastMsgDialog.newInstance(
                                    getString(R.string.zm_mm_sms_cannot_send_attachment_toast_content_734694))
                                    .show(((FragmentActivity) context).getSupportFragmentManager(),
                                            ZmPhoneToastMsgDialog.class.getName());
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclass hook called from textWatcher after the send UI refresh, skipped during programmatic
     * updates.
     */
    protected void onAfterTextChanged(Editable editable) {
    }

    /**
     * Images are merged: each new local path is appended unless it is already selected, then the
     * whole list is shown again. Example: selected [a] plus incoming [a, b] gives [a, b]. Files go
     * through addFilesToPreview, which replaces selectedFilePaths with whichever of them pass its
     * checks.
     */
    public void addItemsToPreview(List<SmsFileItem> imageItems, List<SmsFileItem> fileItems) {
        if (!CollectionUtil.isEmpty(imageItems)) {
            List<String> imagePaths = SmsUtils.getLocalPaths(imageItems);
            if (!CollectionUtil.isEmpty(imagePaths)) {
                for (String p : imagePaths) {
                    if (!this.selectedImagePaths.contains(p)) {
                        this.selectedImagePaths.add(p);
                    }
                }
                this.addImagesToPreview(this.selectedImagePaths);
                // selectedFilePaths not modified here
            }
        }
        if (!CollectionUtil.isEmpty(fileItems)) {
            List<String> filePaths = SmsUtils.getLocalPaths(fileItems);
            if (!CollectionUtil.isEmpty(filePaths)) {
                this.addFilesToPreview(filePaths);
            }
        }
        // Runs even when both lists were empty, so the send state always matches the current
        // selection.
        this.updateSendEnabled();
    }

    public void setPresetContent(String text, List<String> imagePaths) {
        // The file preset is cleared by passing null, so only text and images are preset.
        setPresetContent(text, imagePaths, null);
    }

    /**
     * Handle keyboard events.
     */
    private boolean onKeyPressed(View v, int keyCode, KeyEvent event) {
        // Handle Backspace to delete emoji as a whole
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Backspace is consumed only when SmsCommandEditText removed a whole emoji; returning
            // false otherwise lets the normal single-character delete run.
            if (!(v instanceof SmsCommandEditText)) {
                return false;
            }
            SmsCommandEditText editText = (SmsCommandEditText) v;
            if (editText.deleteEmojiIfNeeded()) {
                return true;
            }
            return false;
        }
        // Send on Ctrl+Enter
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && event.isCtrlPressed()) {
            // Ctrl+Enter sends and consumes the key, so the edit text does not also insert a
            // newline.
            trySendMessage();
            return true;
        }
        return false;
    }

    /**
     * Take persistable permission for content URI.
     */
    private void takePersistablePermission(Uri uri) {
        // Keeps read access to a picked document after the picker result is gone. This matters
        // because PDFs stay as content URI strings and are read later. Failures are only logged,
        // and the caller adds the file anyway.
        Context activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException e1) {
            ZmLog.warn(TAG, e1, "takePersistableReadPermission failed: %s", uri);
        } catch (Exception e1) {
            ZmLog.warn(TAG, e1, "unexpected persistable permission failure: %s", uri);
        }
    }

    /**
     * Toggle show/hide more options panel.
     */
    private void toggleMoreOptions(View v) {
        // Hides the keyboard first, then flips between the options panel and no panel.
        if (messageEditText == null) {
            return;
        }
        ViewVisibilityUtils.hideSoftKeyboard(getActivity(), v);
        if (panelMode != MODE_MORE_OPTIONS) {
            panelMode = MODE_MORE_OPTIONS;
            refreshShortcuts(true);
            // Finishing the activity by gesture is disabled while the options panel is open;
            // closing the panel turns it back on.
            switchPanelModeGesture(true);
            // With accessibility on, opening announces the change, applies the mode and returns
            // early, so focus is not moved. When closing, the code falls through and focus moves
            // to the options list.
            if (moreOptsButton != null && AccessibilityUtils.isEnabled(moreOptsButton.getContext())) {
                AccessibilityUtils.announce(moreOptsButton,
                        getString(R.string.zm_description_mm_more_btn_is_showed_115414));
                setPanelMode(panelMode);
                return;
            }
        } else {
            panelMode = MODE_NONE;
            switchPanelModeGesture(false);
            if (moreOptsButton != null && AccessibilityUtils.isEnabled(moreOptsButton.getContext())) {
                AccessibilityUtils.announce(moreOptsButton,
                        getString(R.string.zm_description_mm_more_btn_is_hided_115414));
            }
        }
        setPanelMode(panelMode);
        // Focus leaves the edit text and goes to the options list, so the keyboard does not come
        // back on its own.
        messageEditText.clearFocus();
        View targetView = optionsRecyclerView;
        if (targetView != null) {
            targetView.requestFocus();
        }
    }

    /**
     * Handle files chosen from the system document picker.
     */
    private void handleDocumentResult(Intent resultData) {
        // Every picked URI is validated with checkFile. Failures are collected and alerted
        // together after the loop. Valid images are copied into the cache when possible; PDFs stay
        // as content URIs.
        HashSet<FileError> invalidFiles = new HashSet<>();
        ArrayList<String> imagePaths = new ArrayList<>();
        ArrayList<String> validFilePaths = new ArrayList<>();
        Context context = ZmBaseApplication.getAppContext();

        for (Uri uri : getUrisFromIntent(resultData)) {
            String uriStr = uri.toString();
            FileCheckResult checkResult = checkFile(uriStr, true);
            int validationType = checkResult.code;

            if (validationType != PBXFileValidationType.VALID) {
                invalidFiles.add(new FileError(validationType, uriStr));
            } else {
                // Persistable read permission is taken only for valid files; rejected URIs are
                // never kept.
                takePersistablePermission(uri);
                if (isImageFile(checkResult.mimeType)) {
                    String localPath = null;
                    String copiedPath = context != null ? FileCopier.copyToCacheFile(context, uri) : null;
                    // The cache copy is used only when its path is non-empty and the file exists;
                    // otherwise the content URI string is kept as the image path.
                    if (StringUtils.isEmptyOrNull(copiedPath) || new File(copiedPath).exists()) {
                        localPath = copiedPath;
                    }
                    if (!StringUtils.isEmptyOrNull(localPath)) {
                        uriStr = localPath;
                    }
                    imagePaths.add(uriStr);
                } else if (isPdfFile(checkResult.mimeType)) {
                    validFilePaths.add(uriStr);
                }
            }
        }

        showFileErrors(invalidFiles);
        // Images take priority. If any valid image was picked, PDFs from the same pick are dropped
        // and the images replace the whole selection. Example: picking photo.jpg and doc.pdf
        // together ends with only photo.jpg selected.
        if (!imagePaths.isEmpty()) {
            onResultChoosePhoto(imagePaths);
            return;
        }
        if (!validFilePaths.isEmpty()) {
            // PDFs alone replace both the image and the file selections.
            replaceFilesAndPreview(validFilePaths);
        } else {
            ZmLog.debug(TAG, "onChooseFileFromDocument, no valid files selected");
        }
    }

    /**
     * Notify listeners when the message edit text gains or loses focus.
     */
    private void updateEmojiPanel(View view, boolean hasFocus) {
        // Runs on every focus change of the edit text. The controller re-reads the input state,
        // the focus listener hears about it, and the counter hides when the field is empty and
        // unfocused.
        if (controller != null) {
            controller.onInputStateChanged();
        }
        if (focusListener != null) {
            focusListener.onFocus(hasFocus);
        }
        updateCharCount();
    }

    /**
     * Helper to configure fragment transaction to animate and attach emoji panel.
     */
    private void attachEmojiPanel(FragmentTransaction fragmentTransaction) {
        // Reordering is set even when nothing is added. The isAdded check keeps the fragment from
        // being added twice when the emoji button is pressed again.
        fragmentTransaction.setReorderingAllowed(true);
        if (stickerFragment == null || stickerFragment.isAdded()) {
            return;
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(R.id.emojiPanel, stickerFragment);
    }

    /**
     * Show or hide the already added sticker fragment.
     */
    private void showOrHideStickerPanel(boolean show, FragmentTransaction fragmentTransaction) {
        // Only shows or hides a fragment that is already attached. If it was never attached the
        // transaction stays empty, so attachStickerFragment has to run first, as onEmojiClicked
        // does.
        fragmentTransaction.setReorderingAllowed(true);
        if (stickerFragment != null && stickerFragment.isAdded()) {
            if (!show) {
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.hide(stickerFragment);
                return;
            }
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.show(stickerFragment);
        }
    }

    /**
     * Switch panel mode: 0=none, 1=more options, 2=emoji panel.
     */
    protected void switchPanelMode(int mode, boolean withKeyboard) {
        // Does nothing until onCreateView has found these views and setupStickerPanel has created
        // the sticker fragment.
        if (!isAdded() || moreOptsButton == null || sendButton == null || stickerFragment == null || messageEditText == null) {
            return;
        }

        // Debounce rapid toggles
        long nowMs = SystemClock.elapsedRealtime();
        // Calls within 400 ms of the last accepted call are dropped, whatever the mode. Example:
        // after a call accepted at 10,000 ms, a call at 10,300 ms is ignored and one at 10,450 ms
        // runs.
        if (nowMs - lastToggleTime < 400L) {
            return;
        }
        lastToggleTime = nowMs;

        // The send panel is made visible in every mode, including the emoji mode.
        if (sendPanel != null) {
            sendPanel.setVisibility(View.VISIBLE);
        }

        if (sendTextPanel != null) {
            ViewGroup.MarginLayoutParams textLp = (ViewGroup.MarginLayoutParams) sendTextPanel.getLayoutParams();
            // The left margin is reset to 0 here. updateScheduleButtons, which every mode branch
            // calls, may set it back to 16dp when the shortcut panel is empty.
            textLp.setMargins(0, textLp.topMargin, textLp.rightMargin, textLp.bottomMargin);
        }

        if (ZmBaseApplication.getAppContext() == null) {
            return;
        }

        switch (mode) {
            case MODE_NONE:
                // The sticker panel is hidden only if it is currently shown. In that same case,
                // withKeyboard decides whether the keyboard is reopened.
                if (stickerFragment != null && stickerFragment.isPanelShown()) {
                    // When ZmOsUtils.isAtLeastR() is true, hiding is posted and runs after this
                    // call returns. Otherwise it runs inline and also collapses an expanded panel.
                    if (ZmOsUtils.isAtLeastR()) {
                        handler.post(() -> hideStickerPanel());
                    } else {
                        setStickerPanelVisible(false);
                        if (stickerFragment.isExpanded()) {
                            stickerFragment.setExpanded(false);
                        }
                    }
                    if (withKeyboard) {
                        showKeyboard();
                    }
                }

                updateScheduleButtons();
                if (ZmOsUtils.isAtLeastR()) {
                    handler.post(() -> hideOptionsPanel());
                } else if (optionsRecyclerView != null) {
                    optionsRecyclerView.setVisibility(View.GONE);
                }

                moreOptsButton.setImageResource(R.drawable.zm_mm_more_btn);
                moreOptsButton.setContentDescription(getString(R.string.zm_description_mm_more_btn_show_115414));
                if (emojiButton != null) {
                    emojiButton.setImageResource(R.drawable.zm_mm_emoji_btn);
                    emojiButton.setContentDescription(getString(R.string.zm_description_mm_btn_mode_emoji_307509));
                }
                break;

            case MODE_MORE_OPTIONS:
                ZMKeyboardDetector detector = this.keyboardDetector;
                // With the keyboard open, the options list appears after 200 ms and the controller
                // is told at that point. With the keyboard closed, the list appears at once.
                if (detector != null && detector.isKeyboardOpen()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (optionsRecyclerView != null) {
                                optionsRecyclerView.setVisibility(View.VISIBLE);
                            }
                            if (controller != null) {
                                controller.onPanelShown();
                            }
                        }
                    }, 200L);
                } else if (optionsRecyclerView != null) {
                    optionsRecyclerView.setVisibility(View.VISIBLE);
                }

                updateScheduleButtons();
                moreOptsButton.setImageResource(R.drawable.zm_mm_less_btn);
                moreOptsButton.setContentDescription(getString(R.string.zm_description_mm_more_btn_hide_115414));
                // The sticker panel is always hidden when options open, so the two panels are
                // never shown together.
                setStickerPanelVisible(false);
                if (emojiButton != null) {
                    emojiButton.setImageResource(R.drawable.zm_mm_emoji_btn);
                    emojiButton.setContentDescription(getString(R.string.zm_description_mm_btn_mode_emoji_307509));
                }

                if (controller != null) {
                    // onPanelShown is also posted here at 100 ms. With the keyboard open, the
                    // controller therefore hears it at 100 ms and again at 200 ms.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.onPanelShown();
                        }
                    }, 100L);
                }
                break;

            case MODE_EMOJI:
                // The keyboard is hidden first. The emoji panel is shown 50 ms later and the
                // controller is told at 100 ms.
                ViewVisibilityUtils.hideSoftKeyboard(getActivity(), messageEditText);
                updateScheduleButtons();
                if (optionsRecyclerView != null) {
                    optionsRecyclerView.setVisibility(View.GONE);
                }
                moreOptsButton.setImageResource(R.drawable.zm_mm_more_btn);
                moreOptsButton.setContentDescription(getString(R.string.zm_description_mm_more_btn_show_115414));
                handler.postDelayed(() -> showEmojiPanel(), 50L);
                if (emojiButton != null) {
                    emojiButton.setImageResource(R.drawable.zm_mm_setmode_keyboard_btn);
                    emojiButton.setContentDescription(getString(R.string.zm_description_mm_btn_mode_keyboard_307509));
                }
                if (controller != null) {
                    handler.postDelayed(() -> notifyPanelShown(), 100L);
                }
                break;

            default:
                break;
        }
        // Runs after every switch that gets past the guards, including the default branch for an
        // unknown mode.
        if (controller != null) {
            controller.onInputStateChanged();
        }
    }

    /**
     * Set preset content for the next session load.
     * The actual loading happens in reloadSessionContent().
     */
    public void setPresetContent(String text, List<String> imagePaths, List<String> filePaths) {
        // The lists are stored by reference, not copied. reloadSessionContent uses preset images
        // only when the scheduled message has no attachments, and preset files only when there are
        // no preset images.
        this.presetText = text;
        this.presetImagePaths = imagePaths;
        this.presetFilePaths = filePaths;
    }

    // ========== New-message configuration ==========

    /**
     * Load the scheduled message with the given ID; clears the input when leaving schedule edit mode.
     */
    public void setScheduledMessageId(String scheduledMessageId) {
        // Leaving edit mode, meaning an empty ID while a scheduled message with an ID is loaded,
        // wipes the text and attachments that came from that scheduled message.
        if (StringUtils.isEmptyOrNull(scheduledMessageId) && scheduledMessage != null
                && !StringUtils.isEmptyOrNull(scheduledMessage.getScheduleId())) {
            setDraftText("");
            clearAllSelections();
        }
        if (!StringUtils.isEmptyOrNull(scheduledMessageId)) {
            // An ID the manager no longer knows clears scheduledMessage, the same as an empty ID.
            // The input content is not reloaded here.
            PhoneProtos.PBXSmsScheduleMessage msg = CmmSIPMessageManager.getInstance().getScheduleMessage(scheduledMessageId);
            if (msg != null) {
                this.scheduledMessage = SmsScheduleMessageItem.fromProto(msg);
            } else {
                this.scheduledMessage = null;
            }
        } else {
            this.scheduledMessage = null;
        }
    }

    // ========== Internal helpers ==========

    private View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touching the edit text while the sticker panel is open returns to MODE_NONE.
                // Returning false lets the edit text still handle the touch for cursor placement
                // and focus.
                if (stickerFragment != null && stickerFragment.isPanelShown()) {
                    panelMode = MODE_NONE;
                    setPanelMode(panelMode);
                }
                return false;
            }
        };
    }

    protected AttachmentPreview.Listener getPreviewListener() {
        // Created once and cached, so every call hands the adapter the same listener instance.
        if (this.attachmentCallbacks == null) {
            this.attachmentCallbacks = new AttachmentPreview.Listener() {
                @Override
                public void onRemove(View view, PreviewFileItem item) {
                    // Remove item from preview by matching its path
                    if (CollectionUtil.isEmpty(selectedFilePaths) && CollectionUtil.isEmpty(selectedImagePaths)) {
                        return;
                    }
                    if (previewContainer == null || previewAdapter == null || item == null) {
                        return;
                    }
                    String targetPath = item.getPath();
                    boolean removed = false;
                    // Remove from selectedFilePaths by matching path
                    for (String p : selectedFilePaths) {
                        if (StringUtils.isEqual(p, targetPath)) {
                            // break follows the remove at once, so the for-each iterator is not
                            // advanced after the list changed; advancing it would throw
                            // ConcurrentModificationException.
                            selectedFilePaths.remove(p);
                            removed = true;
                            break;
                        }
                    }
                    // Remove from selectedImagePaths by matching path
                    if (!removed) {
                        for (String p : selectedImagePaths) {
                            if (StringUtils.isEqual(p, targetPath)) {
                                selectedImagePaths.remove(p);
                                removed = true;
                                break;
                            }
                        }
                    }
                    if (!removed) {
                        return;
                    }
                    // Remove from adapter by position tag
                    Object tag = view.getTag();
                    if (tag instanceof Integer) {
                        previewAdapter.removeItem((Integer) tag);
                    }
                    previewAdapter.notifyDataSetChanged();
                    if (previewAdapter.getItemCount() == 0) {
                        setPreviewVisible(false);
                    }
                    // Both send-state updates run: refreshSendUi applies the enableSend rule and
                    // refreshSendButton then applies the whitespace-aware rule, which sets the
                    // final state.
                    refreshSendUi();
                    refreshSendButton();
                    onInputChanged();
                }

                @Override
                public void onClick(PreviewFileItem item) {
                    if (item == null) {
                        return;
                    }
                    String filePath = item.getPath();
                    // Paths that SmsUtils marks as schedule placeholders are not opened.
                    if (StringUtils.isEmptyOrNull(filePath) || SmsUtils.isScheduleFilePlaceholder(filePath)) {
                        return;
                    }
                    Context context = ZmBaseApplication.getAppContext();
                    if (context == null) {
                        return;
                    }

                    // For content URIs, the file type comes from the resolver's MIME type. Type 5
                    // launches ZMMediaPlayerActivity; any other type goes to openContentUri, with
                    // its flag set when the type is 7.
                    if (filePath.startsWith("content://")) {
                        // Content URI
                        int uriType = ZmMimeTypeUtils.getFileTypeByMimeType(
                                FileCopier.getMimeType(context, Uri.parse(filePath)));
                        if (uriType == 5) {
                            ZMMediaPlayerActivity.launch(context, filePath);
                        } else {
                            ZmMimeTypeUtils.openContentUri(context, filePath, uriType == 7);
                        }
                    } else {
                        // Regular file path
                        ZmMimeTypeUtils.FileTypeInfo mimeTypeInfo = ZmMimeTypeUtils.getFileTypeInfo(item.getName());
                        // Plain paths are typed by file name. A name with no type info opens
                        // nothing.
                        if (mimeTypeInfo != null) {
                            if (mimeTypeInfo.fileType == 7) {
                                // PDF
                                ZmMimeTypeUtils.openFile(context, new File(item.getPath()), true);
                            } else if (mimeTypeInfo.fileType == 5) {
                                // Video
                                ZMMediaPlayerActivity.launch(context, filePath);
                            } else {
                                // Other file types
                                ZmMimeTypeUtils.openWithSystem(context, new File(item.getPath()));
                            }
                        }
                    }
                }
            };
        }
        return this.attachmentCallbacks;
    }

    protected PreviewImageListener getPreviewCallbacks() {
        if (this.previewCallbacks == null) {
            this.previewCallbacks = new PreviewImageListener() {
                @Override
                public void onImageClick(View view, String filePath, int position) {
                    // Positions outside selectedImagePaths are ignored. A valid position reopens
                    // the picker in single-select preview mode on request 134, and the result
                    // returns through handlePhotoPickerResult because it carries SELECTED_PHOTOS.
                    if (position < 0 || position > selectedImagePaths.size() - 1) {
                        return;
                    }
                    PhotoPickerBuilder.create()
                            .setMaxCount(1)
                            .setShowCamera(false)
                            .setShowGif(true)
                            .setSelectedPhotos(new ArrayList<PhotoInfo>(
                                    Collections2.transform(selectedImagePaths, path -> new PhotoInfo(path))))
                            .setStickerPhotos(new ArrayList<PhotoInfo>(
                                    Collections2.transform(imageInfoMap.keySet(), path -> new PhotoInfo(path))))
                            .setPreviewMode(true)
                            .setCurrentItem(position)
                            .setShowOriginal(true)
                            .setSingleSelect(true)
                            .setSessionId(sessionId)
                            .start(ZmPhoneChatInputFragmentBase.this, 134, IMPhotoPickerActivity.class);
                }

                @Override
                public boolean canPreview(String filePath, int position) {
                    // Every image position can be previewed.
                    return true;
                }

                @Override
                public void onImageRemove(String filePath, int position) {
                    // Without a preview container, adapter or path, nothing happens. With an empty
                    // selection, only the preview and send state are refreshed.
                    if (previewContainer == null || previewAdapter == null || filePath == null) {
                        return;
                    }
                    if (CollectionUtil.isEmpty(selectedImagePaths)) {
                        setPreviewVisible(false);
                        refreshSendUi();
                        onInputChanged();
                        refreshPreviewState();
                        return;
                    }
                    // The index of filePath in selectedImagePaths takes precedence. The given
                    // position is used only when the path is not found.
                    int index = selectedImagePaths.indexOf(filePath);
                    if (index >= 0) {
                        position = index;
                    }
                    if (position < 0 || position >= selectedImagePaths.size()) {
                        return;
                    }
                    imageInfoMap.remove(filePath);
                    // Deletion runs off the main thread. deleteTempFile only removes an existing
                    // file whose name starts with TEMP_INPUT_PREFIX.
                    ThreadPools.runOnBackground(() -> {
                        deleteTempFile(filePath);
                    });
                    selectedImagePaths.remove(position);
                    if (previewAdapter.getItemCount() == 0) {
                        setPreviewVisible(false);
                    }
                    refreshSendUi();
                    onInputChanged();
                    refreshPreviewState();
                }

                /**
                 * Delete a local temporary input file.
                 *
                 * @param filePath the file path to delete
                 */
                private static void deleteTempFile(String filePath) {
                    File file = new File(filePath);
                    if (!file.exists() || !file.getName().startsWith(TEMP_INPUT_PREFIX)) {
                        return;
                    }
                    file.delete();
                }
            };
        }
        return this.previewCallbacks;
    }

    /**
     * Hook for subclasses to respond to composer input changes.
     */
    protected void onInputChanged() {
    }

    /**
     * Gets session data path, creating the directory if needed.
     *
     * @return the session data path
     */
    public final String getSessionDataPath() {
        // Creates the directory on demand. A failed mkdirs is only logged and the path is still
        // returned. A null or empty path is returned unchanged without touching the disk.
        String path = this.sessionDataPath;
        if (!StringUtils.isEmptyOrNull(path)) {
            File dir = new File(path);
            if (!dir.exists() && !dir.mkdirs()) {
                ZmLog.info(TAG, "getSessionDataPath, mkdirs failed. path=%s", path);
            }
        }
        ZmLog.info(TAG, "getSessionDataPath, path=%s", path);
        return path;
    }

    /**
     * Refresh the SMS shortcut panel.
     */
    protected void refreshShortcuts(boolean isInitialSetup) {
        // Rebuilds the items from buildShortcutList each time, so a change in attachment config or
        // in extra shortcuts shows up. It is skipped while the adapter does not exist.
        if (optionMenuAdapter != null) {
            optionMenuAdapter.setItems(buildShortcutList());
            setAllowAutoHide(isInitialSetup);
        }
    }

    private void setAllowAutoHide(boolean isInitialSetup) {
        allowAutoHide = isInitialSetup;
    }

    /**
     * Factory method for the sticker fragment.
     */
    protected ZmPhoneStickerInputViewFragment createStickerFragment() {
        // Subclasses can override this. setupStickerPanel calls it once from onCreateView.
        ZmPhoneStickerInputViewFragment fragment = new ZmPhoneStickerInputViewFragment();
        fragment.setSmsMode(true);
        return fragment;
    }

    /**
     * Update send button enabled state.
     */
    public void updateSendEnabled() {
        // Every condition must hold: enableSend, some text or attachment, a length within
        // maxTextLength, and either recipients or a session ID. Whitespace-only text counts as
        // content here. Example: with maxTextLength 500, 501 characters disable send even with a
        // photo attached.
        if (sendButton != null && messageEditText != null) {
            boolean canSend = enableSend
                    && (messageEditText.length() > 0
                    || selectedImagePaths.size() > 0
                    || selectedFilePaths.size() > 0)
                    && messageEditText.length() <= maxTextLength
                    && (!CollectionUtil.isEmpty(toNumbers) || !TextUtils.isEmpty(sessionId));
            sendButton.setEnabled(canSend);
        }
    }

    /**
     * Refresh send UI: update send button and character count in one call.
     */
    protected void refreshSendUi() {
        // The send button is made visible before its enabled state and the character counter are
        // updated.
        if (messageEditText == null || sendButton == null) {
            return;
        }
        sendButton.setVisibility(View.VISIBLE);
        updateSendEnabled();
        updateCharCount();
    }

    protected boolean hasAnyAttachments() {
        return hasImages() || hasFiles();
    }

    /**
     * Reload content from the scheduled message or the preset content.
     */
    public void reloadSessionContent() {
        // Only one attachment source is loaded, in this order: scheduled images, scheduled files,
        // preset images, preset files.
        if (!isAdded()) {
            return;
        }

        // 1. Load scheduled or preset images / files
        if (scheduledMessage != null && !CollectionUtil.isEmpty(scheduledMessage.getImageFiles())) {
            // The preview is built from the new list first; selectedImagePaths is replaced with
            // the same list afterwards.
            List<String> newPathList = SmsUtils.getLocalPaths(scheduledMessage.getImageFiles());
            // When none of the scheduled images has a local path, the error drawable's resource
            // name is used as the only image path. The preview then shows an error image, and
            // editScheduledMessage recognises that name as meaning the stored images should be
            // kept.
            if (CollectionUtil.isEmpty(newPathList)) {
                if (newPathList == null) {
                    newPathList = new ArrayList<>();
                }
                newPathList.add(getResources().getResourceName(R.drawable.zm_image_download_error));
            }
            addImagesToPreview(newPathList);
            selectedImagePaths.clear();
            selectedImagePaths.addAll(newPathList);
        } else if (scheduledMessage != null && !CollectionUtil.isEmpty(scheduledMessage.getFiles())) {
            List<String> newPathList = SmsUtils.getLocalPaths(scheduledMessage.getFiles());
            if (!CollectionUtil.isEmpty(newPathList)) {
                addFilesToPreview(newPathList);
                selectedFilePaths.clear();
                selectedFilePaths.addAll(newPathList);
            } else {
                // Scheduled files without local paths become preview items built from their file
                // IDs.
                addScheduledFilesToPreview(scheduledMessage.getFiles());
            }
        } else if (!CollectionUtil.isEmpty(presetImagePaths)) {
            addImagesToPreview(presetImagePaths);
            selectedImagePaths.clear();
            selectedImagePaths.addAll(presetImagePaths);
        } else if (!CollectionUtil.isEmpty(presetFilePaths)) {
            addFilesToPreview(presetFilePaths);
            selectedFilePaths.clear();
            selectedFilePaths.addAll(presetFilePaths);
        }

        // 2. Load schedule text / preset text
        if (messageEditText != null) {
            // Scheduled text wins over preset text and also takes focus. With neither, only the
            // hint is set.
            if (scheduledMessage != null && !StringUtils.isEmptyOrNull(scheduledMessage.getText())) {
                setDraftText(scheduledMessage.getText());
                messageEditText.requestFocus();
            } else if (!StringUtils.isEmptyOrNull(presetText)) {
                setDraftText(presetText);
            } else {
                messageEditText.setHint(R.string.zm_sip_sms_input_hint_136896);
            }
            // The watcher is added after the draft text is set, so loading the draft does not run
            // the watcher; updateSendEnabled below covers the send state instead.
            messageEditText.addTextChangedListener(textWatcher);
        }

        updateSendEnabled();
        updateScheduleButtons();
    }

    protected void addImagesToPreview(List<String> paths) {
        if (CollectionUtil.isEmpty(paths)) {
            return;
        }
        // The adapter is created lazily. Without a preview container or a photo recycler view,
        // nothing is shown.
        ensurePreviewAdapter();
        if (previewContainer == null || previewAdapter == null) {
            return;
        }
        if (paths.isEmpty()) {
            setPreviewVisible(false);
            return;
        }
        setPreviewVisible(true);
        List<PreviewImageItem> attachmentList = new ArrayList<>();
        for (String path : paths) {
            // Images that came from stickers carry the sticker ID from imageInfoMap; all other
            // images get a null ID.
            StickerInfo stickerInfo = imageInfoMap.get(path);
            attachmentList.add(stickerInfo != null
                    ? new PreviewImageItem(path, stickerInfo.getId())
                    : new PreviewImageItem(path, null));
        }
        previewAdapter.setImages(attachmentList, ImageLoader.with(this), 2, true, null, getPreviewCallbacks());
        refreshPreviewState();
        refreshSendUi();
    }

    private void addScheduledFilesToPreview(List<SmsFileItem> items) {
        if (CollectionUtil.isEmpty(items)) {
            return;
        }
        List<PreviewFileItem> previewItems = new ArrayList<>();
        List<String> placeholderPaths = new ArrayList<>();
        for (SmsFileItem item : items) {
            // Items without a file ID are skipped. If none remain, selections and preview are left
            // unchanged.
            if (item != null && !StringUtils.isEmptyOrNull(item.getFileId())) {
                PreviewFileItem previewItem = new PreviewFileItem();
                previewItem.setSourceType(1);
                String name = item.getFileName();
                // The name falls back to file.<extension> or plain file. Example: no name and
                // extension pdf gives file.pdf.
                if (StringUtils.isEmptyOrNull(name)) {
                    String extension = item.getExtension();
                    if (StringUtils.isEmptyOrNull(extension)) {
                        name = "file";
                    } else {
                        name = "file." + extension;
                    }
                }
                // The path is synthetic and built from the file ID. selectedFilePaths receives
                // these paths instead of local files, and editScheduledMessage looks for them to
                // keep the stored files.
                String placeholderPath = "schedule_file_placeholder://" + item.getFileId();
                previewItem.setName(name);
                previewItem.setSize(item.getFileSize());
                previewItem.setPath(placeholderPath);
                previewItems.add(previewItem);
                placeholderPaths.add(placeholderPath);
            }
        }
        if (previewItems.isEmpty()) {
            return;
        }
        ensurePreviewAdapter();
        if (previewContainer != null && previewAdapter != null) {
            setPreviewVisible(true);
            previewAdapter.setFiles(previewItems, getPreviewListener());
            refreshPreviewState();
            selectedFilePaths.clear();
            selectedFilePaths.addAll(placeholderPaths);
            refreshSendButton();
            onInputChanged();
        }
    }

    // ==================== Schedule support ====================

    /**
     * Update schedule button visibility in the send panel.
     * In schedule edit mode the cancel/edit buttons replace the more-options and send buttons.
     */
    protected void updateScheduleButtons() {
        // Needs both the more button and the text row; if either is missing, nothing changes. In
        // schedule mode, the more-options and send buttons are hidden. In normal mode, the more
        // button hides when the shortcut list is empty, and the text row is indented 16dp in its
        // place.
        if (moreOptsButton != null && sendTextPanel != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) sendTextPanel.getLayoutParams();
            int leftMargin;

            if (scheduledMessage != null) {
                if (cancelScheduleButton != null) cancelScheduleButton.setVisibility(View.VISIBLE);
                if (scheduleButtonPanel != null) scheduleButtonPanel.setVisibility(View.VISIBLE);
                if (moreOptsButton != null) moreOptsButton.setVisibility(View.GONE);
                if (sendButtonsPanel != null) sendButtonsPanel.setVisibility(View.GONE);
            } else {
                if (cancelScheduleButton != null) cancelScheduleButton.setVisibility(View.GONE);
                if (scheduleButtonPanel != null) scheduleButtonPanel.setVisibility(View.GONE);
                if (moreOptsButton != null) moreOptsButton.setVisibility(isShortcutPanelEmpty() ? View.GONE : View.VISIBLE);
                if (sendButtonsPanel != null) sendButtonsPanel.setVisibility(View.VISIBLE);
                if (!isShortcutPanelEmpty()) {
                    leftMargin = 0;
                } else {
                    leftMargin = DisplayUtils.dip2px(getContext(), 16.0f);
                }
                layoutParams.setMargins(leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
            }
        }
    }

    /**
     * Returns true if the shortcut panel is empty (no shortcuts).
     */
    protected boolean isShortcutPanelEmpty() {
        BaseOptionMenuAdapter adapter = optionMenuAdapter;
        // A missing adapter counts as empty, which hides the more button.
        return adapter == null || adapter.getItemCount() == 0;
    }

    private void setupStickerPanel() {
        // The sticker listener is set only when a context and the edit text exist. A chosen
        // sticker goes through the base listener first and then into the image preview.
        stickerFragment = createStickerFragment();
        stickerFragment.setContainer(emojiPanelContainer);
        Context context = getContext();
        if (context != null && messageEditText != null) {
            stickerFragment.setStickerListener(new StickerEventListener(context, IMModule.getInstance(),
                    IMModule.getInstance(), messageEditText) {
                @Override
                public void onStickerSelected(StickerFile stickerFile) {
                    super.onStickerSelected(stickerFile);
                    addWebFileToPreview(stickerFile);
                }
            });
        }
        // The callback answers false to shouldIntercept for every query.
        stickerFragment.setCallback(new StickerInputView.Callback() {
            @Override
            public boolean shouldIntercept() {
                return false;
            }
        });
    }

    protected void setupShortcutsPanel() {
        optionMenuAdapter = new SmsOptionMenuAdapter();
        optionMenuAdapter.setOnClickOptionMenuListener(new OnClickOptionMenuListener() {
            @Override
            public void onClickOptionMenu(ShortcutItem optionItem) {
                onShortcutClicked(optionItem);
            }
        });

        if (optionsRecyclerView != null) {
            // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means not reversed, so
            // shortcuts scroll sideways in order.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
            optionsRecyclerView.setLayoutManager(layoutManager);
            optionsRecyclerView.addItemDecoration(
                    new BaseOptionMenuAdapter.OptionItemDecoration(optionsRecyclerView.getContext()));
            optionsRecyclerView.setAdapter(optionMenuAdapter);
        }
        refreshShortcuts(false);
    }

    protected void onShortcutClicked(ShortcutItem optionItem) {
        // Action type 2 opens the photo chooser, 3 the camera after permission checks, and 9 the
        // file picker. Any other type does nothing unless a subclass overrides this method.
        int actionType = optionItem.getOptItem().getActionType();
        if (actionType == 2) {
            onPhotoShortcutClicked();
        } else if (actionType == 3) {
            requestCameraPermissions();
        } else if (actionType == 9) {
            onFileShortcutClicked();
        }
    }

    /**
     * Generate attachment shortcut list for SMS panel.
     *
     * @return List of shortcut items to display
     */
    private List<ShortcutItem> buildShortcutList() {
        // The attachment shortcuts (photo, file, camera, in that order) appear only when the
        // session config allows attachments, and subclass extras come after them. With attachments
        // off and no extras, the list is empty and the more button is hidden.
        ArrayList<ShortcutItem> shortcutList = new ArrayList<>();
        if (isSmsAttachmentEnabled()) {
            ZmLog.debug(TAG, "initShortcutsList: isEnableSMSAttachment is true");
            ShortcutItem photoShortcut = new ShortcutItem(LocalShortcutsOptItems.PHOTO.getOptItem());
            photoShortcut.setEnabled(true);
            shortcutList.add(photoShortcut);

            ShortcutItem fileShortcut = new ShortcutItem(LocalShortcutsOptItems.FILE.getOptItem());
            fileShortcut.setEnabled(true);
            shortcutList.add(fileShortcut);

            ShortcutItem cameraShortcut = new ShortcutItem(LocalShortcutsOptItems.CAMERA.getOptItem());
            cameraShortcut.setEnabled(true);
            shortcutList.add(cameraShortcut);
        }
        addExtraShortcuts(shortcutList);
        return shortcutList;
    }

    /**
     * Whether to use system picker or in-app picker for photo selection.
     */
    private boolean useSystemPicker() {
        // Always true, so choosePhoto opens the system picker. onActivityResult therefore treats
        // request 134 results without SELECTED_PHOTOS as document results.
        return true;
    }

    /**
     * Add extra shortcuts for subclass.
     *
     * @param shortcuts The list to add extra shortcuts to
     */
    protected void addExtraShortcuts(ArrayList<ShortcutItem> shortcuts) {
        // Subclasses can override to add additional shortcuts
    }

    // ==================== Panel and Modes ====================

    /**
     * Enable or disable finishing the Activity by gesture.
     */
    private void switchPanelModeGesture(boolean disable) {
        // A host that is not a ZMActivity is reported as a ClassCastException and left unchanged,
        // rather than crashing on the cast.
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof ZMActivity)) {
            ExceptionReporter.report(new ClassCastException(
                    "ZmPhoneChatInputFragmentBase-> disableFinishActivityByGesture: " + getActivity()));
            return;
        }
        ZMActivity zMActivity = (ZMActivity) getActivity();
        if (zMActivity != null) {
            zMActivity.disableFinishActivityByGesture(disable);
        }
    }

    public void setInputFocusable(boolean focusable) {
        if (this.messageEditText != null) {
            this.messageEditText.setFocusable(focusable);
        }
    }

    public void setDraftText(String text) {
        // Unlike setMessageText, attachments and emoji spans are left as they are; only the text
        // and cursor change.
        if (this.messageEditText != null) {
            this.messageEditText.setText(text);
            this.messageEditText.setSelection(this.messageEditText.getText().length());
        }
    }

    protected void clearAllSelections() {
        // Clears images, the sticker mapping, the adapter and files together, tells subclasses,
        // and turns gesture finishing back on. The edit text's content is not touched.
        if (this.previewContainer != null) {
            this.setPreviewVisible(false);
        }
        this.selectedImagePaths.clear();
        this.imageInfoMap.clear();
        if (this.previewAdapter != null) {
            this.previewAdapter.clear();
        }
        this.selectedFilePaths.clear();
        this.onInputChanged();
        this.switchPanelModeGesture(false);
    }

    public void setPanelModeNone() {
        this.setPanelMode(MODE_NONE);
    }

    protected void setPanelMode(int mode) {
        // Always asks for the keyboard when leaving a shown sticker panel for MODE_NONE.
        this.switchPanelMode(mode, true);
    }

    protected void setPreviewVisible(boolean visible) {
        // Hiding only hides the container; the photo list's own visibility is left as it was.
        if (this.previewContainer == null) {
            return;
        }
        if (visible) {
            this.previewContainer.setVisibility(View.VISIBLE);
            if (this.photoRecyclerView != null) {
                this.photoRecyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            this.previewContainer.setVisibility(View.GONE);
        }
    }

    public void resetPanelThrottled() {
        // A 200 ms throttle on top of switchPanelMode's own 400 ms debounce. The keyboard is not
        // reopened on this path.
        long now = SystemClock.elapsedRealtime();
        if (now - lastOptionClickTime < 200L) {
            return;
        }
        lastOptionClickTime = now;
        panelMode = MODE_NONE;
        switchPanelMode(MODE_NONE, false);
    }

    protected void setEmojiButtonVisible(boolean visible) {
        if (emojiButton != null) {
            emojiButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    // ==================== Keyboard event listener ====================

    /**
     * Set keyboard detector.
     */
    public void setKeyboardDetector(ZMKeyboardDetector detector) {
        this.keyboardDetector = detector;
    }

    public void setController(ChatInputController controller) {
        this.controller = controller;
    }

    /**
     * Invoked when keyboard state changes.
     * Subclasses can override to handle keyboard state changes.
     */
    public void onKeyboardStateChanged() {
        // Subclasses can override
    }

    private void showKeyboardIfNeeded() {
        // Skipped on tablets. On phones, the keyboard is requested again after 100 ms only if it
        // was already open and no panel is active.
        if (!ZmDeviceUtils.inTabletMode(this)) {
            if (keyboardDetector != null && keyboardDetector.isKeyboardOpen() && panelMode == MODE_NONE) {
                postShowKeyboard(100L);
            }
        }
    }

    private void postShowKeyboard(long delayMs) {
        // Removing the pending runnable first collapses repeated calls into a single keyboard
        // request.
        handler.removeCallbacks(showKeyboardRunnable);
        handler.postDelayed(showKeyboardRunnable, delayMs);
    }

    public void showKeyboard() {
        ViewVisibilityUtils.showSoftKeyboard(getActivity(), messageEditText);
    }

    private void focusAndShowKeyboard() {
        if (messageEditText == null) {
            return;
        }
        messageEditText.requestFocus();
        showKeyboard();
    }

    private void showKeyboardIfFocused() {
        if (messageEditText != null && messageEditText.hasFocus()) {
            showKeyboard();
        }
    }

    private void showKeyboardIfStillFocused() {
        if (messageEditText != null && messageEditText.hasFocus()) {
            showKeyboard();
        }
    }

    public void focusInput() {
        if (messageEditText == null) {
            return;
        }
        // Leaves any panel without reopening the keyboard through switchPanelMode. It then
        // requests the keyboard up to three times: on the next loop pass, at 250 ms and at 600 ms.
        // The two delayed tries run only while the edit text still has focus.
        panelMode = MODE_NONE;
        switchPanelMode(MODE_NONE, false);
        messageEditText.setCursorVisible(true);
        messageEditText.requestFocus();
        handler.post(() -> focusAndShowKeyboard());
        handler.postDelayed(() -> showKeyboardIfFocused(), 250L);
        handler.postDelayed(() -> showKeyboardIfStillFocused(), 600L);
    }

    private void showEmojiPanel() {
        // When ZmOsUtils.isAtLeastR() is true, the same steps are posted instead of run inline.
        if (ZmOsUtils.isAtLeastR()) {
            handler.post(() -> showSendPanelAndEmoji());
            return;
        }
        if (sendPanel != null) {
            sendPanel.setVisibility(View.VISIBLE);
        }
        setStickerPanelVisible(true);
    }

    private void showSendPanelAndEmoji() {
        if (sendPanel != null) {
            sendPanel.setVisibility(View.VISIBLE);
        }
        setStickerPanelVisible(true);
    }

    private void notifyPanelShown() {
        // Reads controller when it runs. It is only posted while controller is non-null, and
        // nothing here clears controller.
        controller.onPanelShown();
    }

    private void hideStickerPanel() {
        setStickerPanelVisible(false);
        // Collapses an expanded sticker panel after hiding it, so it reopens in its normal size.
        if (stickerFragment.isExpanded()) {
            stickerFragment.setExpanded(false);
        }
    }

    private void hideOptionsPanel() {
        if (optionsRecyclerView != null) {
            optionsRecyclerView.setVisibility(View.GONE);
        }
    }

    protected void setStickerPanelVisible(boolean visible) {
        // The container is made visible before showing. Hiding leaves the container visible and
        // only hides the fragment inside it.
        if (emojiPanelContainer == null || stickerFragment == null) {
            return;
        }
        FragmentManager manager = getFragmentManagerByType(2);
        if (manager == null) {
            return;
        }
        if (visible) {
            emojiPanelContainer.setVisibility(View.VISIBLE);
        }
        new FragmentTransactionHelper(manager).commit(transaction -> showOrHideStickerPanel(visible, transaction));
    }

    // ==================== Permission Handling ====================

    /**
     * Is PDF file.
     */
    protected boolean isPdfFile(String mimeType) {
        // An exact, case-sensitive match, so MIME types with parameters or different casing do not
        // count as PDF.
        return "application/pdf".equals(mimeType);
    }

    /**
     * Check if camera and storage permissions are granted.
     */
    private boolean hasCameraPermission() {
        // Both camera and storage permissions are required; 0 is
        // PackageManager.PERMISSION_GRANTED.
        return checkSelfPermission("android.permission.CAMERA") == 0
                && ZmPermissionUIUtils.hasStoragePermission((Fragment) this);
    }

    /**
     * Open the camera, or request camera and storage permissions.
     */
    private void requestCameraPermissions() {
        // Camera permission is requested only when the business service is present and says the
        // device has a camera. Storage permissions come from ZmPermissionUIUtils. Results arrive
        // under request 138.
        if (hasCameraPermission()) {
            openCamera();
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        if (checkSelfPermission("android.permission.CAMERA") != 0) {
            IBusinessCommonService commonService = ServiceLocator.getInstance().getService(IBusinessCommonService.class);
            if (commonService != null && !commonService.isDeviceNoCamera()) {
                permissions.add("android.permission.CAMERA");
            }
        }
        if (!ZmPermissionUIUtils.hasStoragePermission((Fragment) this)) {
            String[] storagePermissions = ZmPermissionUIUtils.getStoragePermissions();
            if (storagePermissions != null) {
                permissions.addAll(Arrays.asList(storagePermissions));
            }
        }
        zm_requestPermissions(
                permissions.toArray(new String[permissions.size()]),
                138
        );
    }

    protected void onPhotoShortcutClicked() {
        choosePhoto();
    }

    protected void onFileShortcutClicked() {
        openFileDocumentPicker();
    }

    public void choosePhoto() {
        if (useSystemPicker()) {
            openDocumentPicker();
            return;
        }
        openInAppPhotoPicker();
    }

    private void openDocumentPicker() {
        openSystemPhotoPicker();
    }

    /**
     * Show camera permission denied dialog.
     */
    protected void showCameraPermissionDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Shown through the fragment manager returned by getFragmentManagerByType(1).
        PermissionDialogs.createCameraPermissionDialog(activity)
                .show(getFragmentManagerByType(1), SimpleMessageDialog.class.getName());
    }

    /**
     * Show storage permission denied dialog.
     */
    protected void showStoragePermissionDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        PermissionDialogs.createStoragePermissionDialog(activity)
                .show(getFragmentManagerByType(1), SimpleMessageDialog.class.getName());
    }

    /**
     * Handle permission result.
     */
    protected void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Re-checks the live permission state rather than reading grantResults. Request 138 opens
        // the camera only when both camera and storage are held; request 7001 reopens the photo
        // chooser when read storage is granted.
        if (permissions == null || grantResults == null) {
            return;
        }
        if (requestCode == 138) {
            if (hasCameraPermission()) {
                openCamera();
                return;
            } else {
                showCameraPermissionDialog();
                return;
            }
        }
        if (requestCode == 7001) {
            // Photo selector permission
            if (ZmPermissionUIUtils.checkStoragePermission(this, ZmPermissionUIUtils.StorageType.READ)) {
                choosePhoto();
            } else {
                showStoragePermissionDialog();
            }
        }
    }

    // ==================== Send logic ====================

    private void addWebFileToPreview(StickerFile webFile) {
        // Stickers are added only when no image is selected yet; otherwise the choice is ignored.
        if (!hasNoImages() || webFile == null) {
            return;
        }
        MMFileContentMgr fileContentMgr = IMModule.getInstance().getFileContentMgr();
        if (fileContentMgr == null) {
            return;
        }
        // Once obtained, the ZoomFile is released with destroyFileObject on every later exit,
        // whether by error, duplicate or success.
        ZoomFile zoomFile = fileContentMgr.getFileWithWebFileID(webFile.getWebFileId());
        if (zoomFile == null) {
            return;
        }
        FileSizeChecker fileSizeChecker = FileSizeChecker.getInstance();
        if (!fileSizeChecker.isWithinLimit(zoomFile.getFileSize())) {
            fileSizeChecker.showSizeLimitError(getActivity());
            fileContentMgr.destroyFileObject(zoomFile);
            return;
        }
        LinkedList<String> mixedPaths = new LinkedList<>(this.selectedImagePaths);
        String path = webFile.getPath();
        String localPath = zoomFile.getLocalPath();
        String previewPath = zoomFile.getPicturePreviewPath();
        // Path choice: the sticker file's own path, else the preview path if it is downloaded and
        // exists, else the local path.
        if (StringUtils.isEmptyOrNull(path)) {
            if (!StringUtils.isEmptyOrNull(previewPath) && zoomFile.isPreviewDownloaded() && FileCopier.exists(previewPath)) {
                path = previewPath;
            } else {
                path = localPath;
            }
        }
        if (mixedPaths.contains(path)) {
            showDuplicateGifError();
            fileContentMgr.destroyFileObject(zoomFile);
            return;
        }
        mixedPaths.add(path);
        // The sticker is recorded before the selection changes. onPhotosChosenForPreview keeps
        // this entry because its path is part of the new selection.
        this.imageInfoMap.put(path, new SelfEmojiSticker(webFile));
        fileContentMgr.destroyFileObject(zoomFile);
        onPhotosChosenForPreview(mixedPaths);
    }

    private boolean hasFiles() {
        return selectedFilePaths.size() > 0;
    }

    private boolean hasNoImages() {
        return selectedImagePaths.size() < 1;
    }

    private void showDuplicateGifError() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        String message = getString(R.string.zm_lbl_select_same_gif_error_327492);
        new ZMAlertDialogs.AlertDialogBuilder(activity).setCancelable(true).setMessage(message)
                .setPositiveButton(getString(R.string.zm_btn_ok), (dialog, which) -> dismissDialog(dialog, which))
                .create().show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void updateCharCount() {
        // Hidden while the field is empty and unfocused. Otherwise it shows length over maximum,
        // in the destructive colour above the maximum. Example: 520 characters with a maximum of
        // 500 shows in red.
        if (!isAdded() || messageEditText == null || charCountText == null) {
            return;
        }
        if (messageEditText.length() == 0 && !messageEditText.isFocused()) {
            charCountText.setVisibility(View.GONE);
            return;
        }

        // Warning state: exceed limit
        if (messageEditText.length() > maxTextLength) {
            charCountText.setTextColor(getResources().getColor(R.color.zm_v2_txt_desctructive, null));
        } else {
            charCountText.setTextColor(getResources().getColor(R.color.zm_v2_txt_secondary, null));
        }

        String countText = getString(
                R.string.zm_pbx_sms_max_text_count_958046,
                messageEditText.length(),
                maxTextLength);
        charCountText.setText(countText);
        charCountText.setVisibility(View.VISIBLE);
    }

    private void refreshSendUiOnTextChanged() {
        refreshSendUi();
    }

    private boolean hasImages() {
        return selectedImagePaths.size() > 0;
    }

    private void ensurePreviewAdapter() {
        // requireContext throws when the fragment is not attached, so this must run while the
        // fragment is attached.
        if (this.previewAdapter == null && this.photoRecyclerView != null) {
            this.previewAdapter = new PreviewAdapter(this.requireContext(), this.photoRecyclerView);
        }
    }

    public void onResultChoosePhoto(List<String> imagePaths) {
        // Replaces all attachments: files and images are cleared and the new images selected. An
        // empty or null list changes nothing. No validation happens here.
        ZmLog.debug(TAG, "onResultChoosePhoto() called");
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        selectedFilePaths.clear();
        selectedImagePaths.clear();
        selectedImagePaths.addAll(imagePaths);
        if (previewAdapter != null) {
            previewAdapter.clear();
        }
        updateSendEnabled();
        addImagesToPreview(imagePaths);
    }

    public void onPhotosChosenForPreview(List<String> rawPaths) {
        List<String> imagePaths = rawPaths;
        ZmLog.debug(TAG, "onResultChoosePhotoForPreview() called");
        if (imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        // More than one path shows the limit dialog and keeps only the first path.
        if (imagePaths.size() > 1) {
            SimpleMessageDialog.newInstance(getString(R.string.zm_picker_over_max_count_tips, Integer.valueOf(1)))
                    .show(getFragmentManager(), SimpleMessageDialog.class.getName());
            imagePaths = imagePaths.subList(0, 1);
        }
        // A positive adapter maximum that is lower than the count trims the list further and shows
        // a tip.
        if (previewAdapter != null && previewAdapter.getMaxCount() > 0 && previewAdapter.getMaxCount() < imagePaths.size()) {
            imagePaths = imagePaths.subList(0, previewAdapter.getMaxCount());
            previewAdapter.showTip(
                    this.getResources().getQuantityString(
                            R.plurals.zm_lbl_chat_preview_card_number_416255,
                            previewAdapter.getDisplayCount(),
                            Integer.valueOf(previewAdapter.getDisplayCount())));
        }
        selectedImagePaths.clear();
        selectedImagePaths.addAll(imagePaths);
        // Sticker entries whose path is no longer selected are dropped. The keys are copied first,
        // so the map is not changed while it is being iterated.
        List<String> prunedPaths = new ArrayList<>(imageInfoMap.keySet());
        for (String path : prunedPaths) {
            if (!selectedImagePaths.contains(path)) {
                imageInfoMap.remove(path);
            }
        }
        switchPanelModeGesture(true);
        refreshSendButton();
        onInputChanged();
        addImagesToPreview(imagePaths);
    }

    public void setSessionId(String sessionId) {
        // Reloading content also adds the text watcher again.
        this.sessionId = sessionId;
        reloadSessionContent();
    }

    /**
     * Validate that the recipient list or session is set.
     * Shows an alert dialog if validation fails.
     *
     * @return true if valid, false otherwise
     */
    protected boolean validateRecipient() {
        // Passes when a session ID exists or when toNumbers are valid. On failure, the alert needs
        // a ZMActivity host. If the manager says the session for fromNumber should be dismissed,
        // an open PBXSmsSessionFragment is dismissed too.
        if (TextUtils.isEmpty(sessionId) && !SmsRecipientUtils.areRecipientsValid(toNumbers)) {
            FragmentActivity activity = getActivity();
            boolean isZmActivity = activity instanceof ZMActivity;
            if (isZmActivity) {
                DialogUtils.showAlert(
                        (ZMActivity) activity,
                        R.string.zm_sip_invalid_recipient_117773,
                        R.string.zm_sip_invalid_recipient_msg_136896,
                        R.string.zm_btn_ok
                );
            }
            if (CmmSIPMessageManager.getInstance().shouldDismissSession(SmsRecipientUtils.toNumberList(fromNumber))
                    && isZmActivity) {
                Fragment existing = ((ZMActivity) activity)
                        .getSupportFragmentManager()
                        .findFragmentByTag(PBXSmsSessionFragment.class.getName());
                if (existing instanceof PBXSmsSessionFragment) {
                    ((PBXSmsSessionFragment) existing).dismissSession();
                }
            }
            return false;
        }
        return true;
    }

    public void setToNumbers(List<String> toNumbers) {
        this.toNumbers = toNumbers;
        // Reloads content first, then updates send state for the new recipients.
        reloadSessionContent();
        updateSendEnabled();
    }

    public void resetInputText(String text) {
        if (this.messageEditText != null) {
            // Attachments are cleared before the text is set. The cursor is not moved to the end
            // here.
            this.clearAllSelections();
            this.messageEditText.setText(text);
        }
    }

    public CommandEditText getMessageEditText() {
        return messageEditText;
    }

    @Override
    public void onCommitFile(String path, boolean isImage, String source) {
        if (!isAdded()) {
            return;
        }
        // Committed files are accepted only when attachments are enabled; otherwise a toast
        // explains that attachments cannot be sent.
        if (isSmsAttachmentEnabled()) {
            boolean hasImages = hasImages();
            boolean hasFiles = hasFiles();
            boolean noImages = hasNoImages();
            boolean firstIsGif = hasImages() && selectedImagePaths.size() > 0
                    ? ZmMimeTypeUtils.isGifFile(selectedImagePaths.get(0), requireContext()) : false;
            // blocked is true when files are selected or when the first selected image is a GIF.
            boolean blocked = hasFiles || firstIsGif;
            ArrayList<String> paths = new ArrayList<>(selectedImagePaths);
            // paths starts with the current images and adds the new path if it is not already
            // there. With no image selected, it is just the new path.
            if (!selectedImagePaths.contains(path)) {
                paths.add(path);
            }
            // An image goes to the image preview only when no image is selected and nothing is
            // blocked. A non-image goes to the file preview under the same conditions. Example:
            // with nothing selected, committing a.png previews it; with one photo selected,
            // committing b.pdf is ignored.
            if (isImage && !blocked && noImages) {
                onPhotosChosenForPreview(paths);
            } else if (!hasImages && !blocked) {
                addFilesToPreview(paths);
            }
            onInputChanged();
            return;
        }
        ZmLog.debug(TAG, "generateAttachmentShortcutList: isEnableSMSAttachment is false");
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            ZmPhoneToastMsgDialog.newInstance(getString(R.string.zm_mm_sms_cannot_send_attachment_toast_content_734694))
                    .show(((FragmentActivity) context).getSupportFragmentManager(),
                            ZmPhoneToastMsgDialog.class.getName());
        }
    }

    @Override
    public void onCommitContent(Uri uri, ClipDescription description) {
        // The copy runs on the IO scheduler and its result is handled on the main thread. The
        // subscription is kept so onDestroy can dispose it.
        Disposable disposable = Observable.<String>create(emitter -> copyContentToTempFile(uri, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> onTempFileCreated(path));
        disposables.add(disposable);
    }

    private static void copyContentToTempFile(Uri uri, ObservableEmitter<String> emitter) {
        // The extension comes from the URI's file info, else from its MIME type. A failed copy
        // emits an empty string, which onTempFileCreated ignores.
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        UriFileInfo info = ZmMimeTypeUtils.getUriFileInfo(context, uri);
        String extension;
        if (info != null) {
            extension = info.getExtension();
        } else {
            extension = "";
        }
        String tempPath = AppUtil.createTempFile(TEMP_INPUT_PREFIX, null,
                StringUtils.isEmptyOrNull(extension)
                        ? ZmMimeTypeUtils.getExtensionFromMimeType(context.getContentResolver().getType(uri))
                        : extension);
        if (FileCopier.copyToFile(context, uri, tempPath)) {
            emitter.onNext(tempPath);
        } else {
            emitter.onNext("");
        }
        emitter.onComplete();
    }

    @Override
    public void onCommandChanged(int command) {
    }

    public void clearInput() {
        // Also resets CommandEditText's commands before clearing attachments.
        if (this.messageEditText != null) {
            this.messageEditText.setText("");
            this.messageEditText.resetCommands();
            this.clearAllSelections();
        }
    }

    protected void applyTextEmoji() {
        // Always refreshes the emoji button first. Only non-empty text is converted, and setText
        // runs only when the conversion changed something, so an unchanged draft does not fire the
        // text watcher.
        this.updateEmojiButton();
        if (this.messageEditText == null) {
            return;
        }
        CharSequence text = this.messageEditText.getText();
        if (text == null) {
            return;
        }
        if (text.length() == 0) {
            return;
        }
        CharSequence sequence = EmojiHelper.getInstance().convertEmoji(text, this.getContext());
        if (sequence == null) {
            return;
        }
        if (StringUtils.isEqual(text.toString(), sequence.toString())) {
            return;
        }
        this.messageEditText.setText(sequence);
    }

    protected void updateEmojiButton() {
        // With stickers allowed and a sticker fragment present, the button is shown and
        // EmojiHelper gets the emoji-only flag. Otherwise the button is hidden and an open emoji
        // mode is closed.
        boolean stickerAllowed = this.isStickerAllowed();
        EmojiHelper.getInstance().setStickerEnabled(stickerAllowed);
        if (this.stickerFragment != null && stickerAllowed) {
            if (this.emojiButton != null) {
                this.emojiButton.setVisibility(View.VISIBLE);
            }
            boolean emojiOnly = this.isEmojiOnlyMode();
            this.stickerFragment.setStickerTabVisible(!emojiOnly);
            EmojiHelper.getInstance().setEmojiOnly(emojiOnly);
            return;
        }
        if (this.emojiButton != null) {
            this.emojiButton.setVisibility(View.GONE);
        }
        if (this.panelMode == MODE_EMOJI) {
            this.panelMode = MODE_NONE;
            this.setPanelMode(MODE_NONE);
        }
    }

    protected boolean isSmsAttachmentEnabled() {
        // False while no session info is set.
        SmsSessionInfo info = this.sessionInfo;
        return info != null && info.getConfig().isAttachmentEnabled();
    }

    protected boolean isStickerAllowed() {
        SmsSessionInfo info = this.sessionInfo;
        boolean allowed = false;
        if (this.sessionInfo != null) {
            allowed = info.getConfig().isStickerEnabled();
        }
        return allowed;
    }

    protected boolean isEmojiOnlyMode() {
        boolean emojiOnly = false;
        SmsSessionInfo info = this.sessionInfo;
        if (info != null) {
            emojiOnly = false;
            if (info.getConfig().isEmojiOnly()) {
                emojiOnly = true;
            }
        }
        return emojiOnly;
    }

    public void setOnFocusListener(FocusListener listener) {
        focusListener = listener;
    }

    private void NotifyInfoBarriesMsg(String errorCode, String reason) {
        if (getActivity() == null) {
            return;
        }
        if (messageEditText == null) {
            return;
        }
        // Shows the barrier dialog with the given reason, then hides the keyboard.
        InformationBarriesDialog.show(getActivity(), reason);
        ViewVisibilityUtils.hideSoftKeyboard(getActivity(), messageEditText);
    }

    private void Indicate_BlockedUsersUpdated() {
        ZmLog.info(TAG, "Indicate_BlockedUsersUpdated ");
        onInputChanged();
    }

    private void Indicate_BlockedUsersRemoved(List<String> jids) {
        ZmLog.info(TAG, "Indicate_BlockedUsersRemoved ");
        // Only lists that contain the current session ID trigger onInputChanged. Null lists, or a
        // missing session ID, are ignored.
        if (jids != null && !StringUtils.isEmptyOrNull(this.sessionId) && jids.contains(this.sessionId)) {
            onInputChanged();
        }
    }

    private void onBlockedUsersAdded(List<String> jids) {
        ZmLog.info(TAG, "Indicate_BlockedUsersAdded ");
        if (jids != null && !StringUtils.isEmptyOrNull(this.sessionId) && jids.contains(this.sessionId)) {
            this.onInputChanged();
        }
    }

    private void Notify_ComposeShortcutsUpdate() {
        // Skipped until the view exists, because the list being refreshed lives in it.
        if (isAdded() && optionsRecyclerView != null) {
            refreshShortcuts(false);
        }
    }

    /**
     * Called when the keyboard opens.
     */
    public void onKeyboardOpen() {
        // Ignored before the view exists. The subclass hook runs only when a keyboard detector is
        // set.
        if (!isAdded() || messageEditText == null) {
            return;
        }
        if (keyboardDetector != null) {
            onKeyboardStateChanged();
        }
        onInputChanged();
    }

    /**
     * Called when the keyboard closes.
     */
    public void onKeyboardClosed() {
        // Refreshes the emoji button so it reflects the current sticker settings once the keyboard
        // is gone.
        if (!isAdded() || stickerFragment == null) {
            return;
        }
        updateEmojiButton();
        onKeyboardStateChanged();
    }

    private void refreshPreviewState() {
        // With items, the list is bound, scrolled to its last item (3 items scroll to position 2)
        // and gesture finishing is disabled. Otherwise preview visibility follows whether any
        // attachment path remains, and gesture finishing is turned back on.
        if (previewContainer != null && previewAdapter != null && previewAdapter.getItemCount() > 0) {
            setPreviewVisible(true);
            if (stickerFragment != null) {
                stickerFragment.setHasPreview(true);
            }
            if (photoRecyclerView != null) {
                previewAdapter.bindRecyclerView(photoRecyclerView);
                photoRecyclerView.scrollToPosition(previewAdapter.getItemCount() - 1);
            }
            switchPanelModeGesture(true);
        } else {
            if (previewContainer != null) {
                setPreviewVisible(hasAnyAttachments());
            }
            if (stickerFragment != null) {
                stickerFragment.setHasPreview(false);
            }
            switchPanelModeGesture(false);
        }
    }

    protected void refreshSendButton() {
        if (messageEditText == null) {
            return;
        }
        // Unlike updateSendEnabled, this rule ignores enableSend. It also treats whitespace-only
        // text as empty unless attachments are present.
        boolean canSend = hasSendableContent()
                && messageEditText.length() <= getMaxTextLength()
                && (!CollectionUtil.isEmpty(toNumbers) || !TextUtils.isEmpty(sessionId));
        if (sendButton != null) {
            sendButton.setVisibility(View.VISIBLE);
            sendButton.setEnabled(canSend);
        }
    }

    private boolean hasSendableContent() {
        if (messageEditText == null) {
            return false;
        }
        // Example: three spaces with no attachment count as blank and return false; the same text
        // with a photo attached returns true.
        boolean isBlank = StringUtils.isEmptyOrNull(StringUtils.trimWhitespace(this.messageEditText.getText().toString()));
        return (this.messageEditText.length() > 0 && !isBlank) || this.hasAnyAttachments();
    }

    protected int getMaxTextLength() {
        return this.maxTextLength;
    }

    /**
     * Processes a temp file created from committed content and adds it to the preview.
     */
    private void onTempFileCreated(String filePath) {
        // An empty path means the copy failed and is dropped without an alert. Invalid files show
        // the matching alert. Only images continue, and they replace the current attachments.
        if (!StringUtils.isEmptyOrNull(filePath)) {
            int validationType = this.getFileValidationType(filePath, true);
            if (validationType != PBXFileValidationType.VALID) {
                HashSet<FileError> invalidFiles = new HashSet<>(Collections.singletonList(new FileError(validationType, filePath)));
                this.showFileErrors(invalidFiles);
                return;
            }
            if (isImageFile(CameraFileUtils.getMimeType(filePath))) {
                ArrayList<String> newFilePaths = new ArrayList<String>(Collections.singletonList(filePath));
                this.onResultChoosePhoto(newFilePaths);
            }
        }
    }

    /**
     * Whether long-pressing the send button shows more send options.
     */
    protected boolean supportsSendOptions() {
        return true;
    }

    /**
     * Replace existing attachments with new files and show preview.
     */
    protected void replaceFilesAndPreview(List<String> newFilePaths) {
        // newFilePaths must be non-null. Images and files are cleared first, so if every file then
        // fails addFilesToPreview's checks, the composer ends with no attachments.
        if (newFilePaths.isEmpty()) {
            return;
        }
        selectedImagePaths.clear();
        selectedFilePaths.clear();
        if (previewAdapter != null) {
            previewAdapter.clear();
        }
        updateSendEnabled();
        switchPanelModeGesture(true);
        addFilesToPreview(newFilePaths);
    }

    /**
     * Check file validation type.
     */
    public int getFileValidationType(String uriOrPath, boolean checkGifSize) {
        return checkFile(uriOrPath, checkGifSize).code;
    }

    public FileCheckResult checkFile(String uriOrPath, boolean checkGifSize) {
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return new FileCheckResult(PBXFileValidationType.INVALID, null);
        }
        long actualFileSize;
        String actualMimeType;
        if (uriOrPath.startsWith("content:")) {
            UriFileInfo uriMimeInfo = ZmMimeTypeUtils.getUriFileInfo(context, Uri.parse(uriOrPath));
            if (uriMimeInfo == null) {
                return new FileCheckResult(PBXFileValidationType.INVALID, null);
            }
            actualFileSize = uriMimeInfo.getSize();
            actualMimeType = uriMimeInfo.getMimeType();
            if (StringUtils.isEmptyOrNull(actualMimeType)) {
                actualMimeType = FileCopier.getMimeType(context, Uri.parse(uriOrPath));
            }
        } else {
            String filePath = uriOrPath.startsWith("file://") ? Uri.parse(uriOrPath).getPath() : uriOrPath;
            if (filePath == null) {
                return new FileCheckResult(PBXFileValidationType.INVALID, null);
            }
            // File.length returns 0 for a missing file, so a missing path can pass both size
            // limits here.
            actualFileSize = new File(filePath).length();
            ZmMimeTypeUtils.FileTypeInfo filePathMimeInfo = ZmMimeTypeUtils.getFileTypeInfo(filePath);
            actualMimeType = filePathMimeInfo != null ? filePathMimeInfo.mimeType : "";
        }
        if (StringUtils.isEmptyOrNull(actualMimeType)) {
            return new FileCheckResult(PBXFileValidationType.INVALID, null);
        }
        // Check PDF size limit
        if (isPdfFile(actualMimeType) && actualFileSize > PDF_SIZE_LIMIT) {
            // Example: a 1,500,000-byte PDF returns PDF_OVERSIZE, whatever checkGifSize is.
            return new FileCheckResult(PBXFileValidationType.PDF_OVERSIZE, actualMimeType);
        }
        // Check GIF size limit
        if (checkGifSize && "image/gif".equals(actualMimeType) && actualFileSize > GIF_SIZE_LIMIT) {
            return new FileCheckResult(PBXFileValidationType.GIF_OVERSIZE, actualMimeType);
        }
        // Check file format support (must be last to allow size checks above)
        if (!isPdfFile(actualMimeType) && !isImageFile(actualMimeType)) {
            // Example: image/webp is neither PDF nor one of the accepted image types, so it
            // returns EXT_NOT_SUPPORT.
            return new FileCheckResult(PBXFileValidationType.EXT_NOT_SUPPORT, actualMimeType);
        }
        return new FileCheckResult(PBXFileValidationType.VALID, actualMimeType);
    }

    /**
     * Check if mime type is image file.
     */
    public boolean isImageFile(String mimeType) {
        // Only GIF, PNG and JPEG count, so checkFile rejects other image types such as image/heic.
        return "image/gif".equals(mimeType)
                || "image/png".equals(mimeType)
                || "image/jpeg".equals(mimeType);
    }

    /**
     * Show alerts for files that failed validation.
     */
    public void showFileErrors(HashSet<FileError> errors) {
        // One alert per error in the set. GIF and PDF oversize errors have their own messages.
        // INVALID, NOT_SUPPORT and EXT_NOT_SUPPORT share the unsupported-format message, and every
        // other code shows nothing.
        if (ZmBaseApplication.getAppContext() == null || CollectionUtil.isEmpty(errors)) {
            return;
        }
        for (FileError error : errors) {
            if (error == null) {
                continue;
            }
            int type = error.getType();
            if (type == PBXFileValidationType.GIF_OVERSIZE) {
                DialogUtils.showAlert(getActivity(), (String) null, getString(R.string.zm_pbx_mms_gif_too_large_187397));
                continue;
            }
            if (type == PBXFileValidationType.PDF_OVERSIZE) {
                DialogUtils.showAlert(getActivity(), (String) null, getString(R.string.zm_pbx_mms_pdf_too_large_1174099));
                continue;
            }
            if (type != PBXFileValidationType.EXT_NOT_SUPPORT && type != PBXFileValidationType.NOT_SUPPORT
                    && type != PBXFileValidationType.INVALID) {
                continue;
            }
            DialogUtils.showAlert(getActivity(), (String) null,
                    getString(R.string.zm_alert_pbx_mms_unsupported_format_1174099));
        }
    }

    /**
     * Replace zero-width spaces in the edit text with regular spaces.
     */
    protected void replaceZeroWidthSpaces(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        // Replacing one char with one char keeps the length the same, so the indexes stay valid
        // through the loop. Send, schedule and edit all call this first.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u200b') {
                text.replace(i, i + 1, " ");
            }
        }
    }

    private List<Uri> getUrisFromIntent(Intent intent) {
        // ClipData, which multi-select results use, takes priority over getData. Null items and
        // null URIs are skipped.
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                if (item != null) {
                    Uri uri = item.getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            }
        } else {
            Uri data = intent.getData();
            if (data != null) {
                uris.add(data);
            }
        }
        return uris;
    }

    /**
     * Add files to preview adapter.
     */
    private void addFilesToPreview(List<String> filePaths) {
        // Items that fail are skipped one by one, each with an alert. If any pass,
        // selectedFilePaths is replaced by the paths that passed. Example: a 0.5 MB a.pdf and a 2
        // MB b.pdf keep only a.pdf and show the PDF-too-large alert for b.pdf.
        if (CollectionUtil.isEmpty(filePaths)) {
            return;
        }
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }

        List<PreviewFileItem> previewItems = new ArrayList<>();
        List<String> validPaths = new ArrayList<>();

        for (String filePath : filePaths) {
            if (StringUtils.isEmptyOrNull(filePath)) {
                continue;
            }

            PreviewFileItem previewItem = new PreviewFileItem();
            String mimeType;

            // Handle content:// URIs - extract real filename and size
            if (filePath.startsWith("content://")) {
                UriFileInfo uriInfo = ZmMimeTypeUtils.getUriFileInfo(context, Uri.parse(filePath));
                if (uriInfo == null) {
                    continue;
                }

                String realFileName = uriInfo.getDisplayName();

                // Name order: display name, then file name, then the last segment of the URI path.
                if (StringUtils.isEmptyOrNull(realFileName)) {
                    realFileName = uriInfo.getFileName();
                }

                // If still no filename, fall back to last path segment
                if (StringUtils.isEmptyOrNull(realFileName)) {
                    realFileName = Uri.parse(filePath).getLastPathSegment();
                }

                previewItem.setSourceType(1); // 1 = content type
                previewItem.setPath(filePath);
                previewItem.setName(StringUtils.safeString(realFileName));
                previewItem.setSize(uriInfo.getSize());

                mimeType = uriInfo.getMimeType();
            } else {
                // Handle regular file paths
                if (filePath.startsWith("file://")) {
                    filePath = Uri.parse(filePath).getPath();
                }

                if (StringUtils.isEmptyOrNull(filePath)) {
                    continue;
                }

                File file = new File(filePath);
                previewItem.setSourceType(0); // 0 = file type
                previewItem.setPath(filePath);
                previewItem.setName(ZmMimeTypeUtils.getFileName(filePath));
                previewItem.setSize(file.length());

                ZmMimeTypeUtils.FileTypeInfo fileInfo = ZmMimeTypeUtils.getFileTypeInfo(filePath);
                mimeType = fileInfo != null ? fileInfo.mimeType : null;
            }

            // PDF size limit check - uses PDF_OVERSIZE error code
            if (isPdfFile(mimeType) && previewItem.getSize() > PDF_SIZE_LIMIT) {
                showFileErrors(new HashSet<FileError>(Collections.singletonList(
                        new FileError(PBXFileValidationType.PDF_OVERSIZE, filePath))));
                continue;
            }

            // Check global file size limit
            if (!FileSizeChecker.getInstance().isWithinLimit(previewItem.getSize())) {
                FileSizeChecker.getInstance().showSizeLimitError(getActivity());
                continue;
            }

            previewItems.add(previewItem);
            validPaths.add(filePath);
        }

        if (previewItems.isEmpty()) {
            return;
        }

        ensurePreviewAdapter();
        if (previewContainer == null || previewAdapter == null) {
            return;
        }
        setPreviewVisible(true);
        previewAdapter.setFiles(previewItems, getPreviewListener());
        refreshPreviewState();
        selectedFilePaths.clear();
        selectedFilePaths.addAll(validPaths);
        refreshSendButton();
        onInputChanged();
    }

    // ==================== File Selection ====================

    /**
     * Open SAF document picker for file selection (PDF or images).
     */
    private void openFileDocumentPicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // Supported MIME types: PDF, JPEG, PNG, GIF
            intent.setType("*/*");
            String[] mimeTypes = {
                    "application/pdf",
                    "image/jpeg",
                    "image/png",
                    "image/gif"
            };
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            ActivityLauncher.startActivityForResult(
                    this,
                    intent,
                    SAF_DOC_REQUEST_CODE
            );
        } catch (ActivityNotFoundException e) {
            ZmLog.error(TAG, e, "chooseFileFromSAF failed");
        }
    }

    /**
     * Open the system picker for images.
     */
    private void openSystemPhotoPicker() {
        // Single selection only. The result returns on request 134, shared with the in-app picker,
        // and is told apart by the SELECTED_PHOTOS extra.
        try {
            Intent intent = IntentResolver.createOpenDocumentIntent();
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            String[] supportedMimeTypes = {
                    "image/jpeg",
                    "image/png",
                    "image/gif"
            };
            intent.putExtra(Intent.EXTRA_MIME_TYPES, supportedMimeTypes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            ActivityLauncher.startActivityForResult(
                    this,
                    intent,
                    134
            );
        } catch (ActivityNotFoundException e) {
            ZmLog.error(TAG, e, "EMUI choosePhoto failed");
        }
    }

    /**
     * Open the in-app photo picker.
     */
    private void openInAppPhotoPicker() {
        // Current images and sticker paths are preselected only when the subclass reports initial
        // photos.
        ArrayList<String> photoPathList = new ArrayList<>();
        ArrayList<String> stickerPathList = new ArrayList<>();

        // If there are initial photos, preselect them
        if (hasInitialPhotos()) {
            photoPathList.addAll(selectedImagePaths);
            stickerPathList.addAll(imageInfoMap.keySet());
        }

        PhotoPickerBuilder.create()
                .setMaxCount(1)
                .setSelectedPhotos(new ArrayList<PhotoInfo>(Collections2.transform(photoPathList, path -> new PhotoInfo(path))))
                .setStickerPhotos(new ArrayList<PhotoInfo>(Collections2.transform(stickerPathList, path -> new PhotoInfo(path))))
                .setShowCamera(false)
                .setShowGif(true)
                .setShowOriginal(true)
                .setSingleSelect(true)
                .setShowVideo(false)
                .setSessionId(sessionId)
                .start(this, 134, IMPhotoPickerActivity.class);
    }

    /**
     * Launch camera for photo capture.
     * Uses CameraActivity with confirmation.
     */
    private void openCamera() {
        // The camera screen is asked to confirm the shot. Its result code 10 on request 146 falls
        // back to launchCameraCapture.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra("argNeedConfirm", true);
        ActivityLauncher.startActivityForResult(
                this,
                intent,
                146
        );
    }

    /**
     * Launch the system camera to capture a photo.
     */
    public void launchCameraCapture() {
        if (getActivity() == null) {
            return;
        }
        String cameraFile = CameraFileUtils.createImageFilePath();
        Uri fileUri;
        if (ZmOsUtils.isAtLeastQ()) {
            fileUri = CameraFileUtils.createImageUri();
            this.cameraImageUri = fileUri;
        } else if (ZmOsUtils.isAtLeastN()) {
            fileUri = FileProvider.getUriForFile(
                    getActivity(),
                    FileCopier.getFileProviderAuthority(getActivity()),
                    new File(cameraFile)
            );
            this.cameraImageUri = Uri.parse("file://" + cameraFile);
        } else {
            fileUri = Uri.parse("file://" + cameraFile);
            this.cameraImageUri = fileUri;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (ZmOsUtils.isAtLeastN()) {
            // Grants the camera app read and write access to the shared URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // output is the key of MediaStore.EXTRA_OUTPUT, telling the camera where to write the
        // full-size photo.
        intent.putExtra("output", fileUri);
        try {
            ActivityLauncher.startActivityForResult(
                    this,
                    intent,
                    135
            );
        } catch (Exception e) {
            ZmLog.error(TAG, e, "action android.media.action.IMAGE_CAPTURE is not supported");
        }
    }

    protected void onViewClicked(View v) {
    }

    /**
     * Schedule the currently composed message.
     * Shows datetime picker sheet for user to select send time.
     */
    private void scheduleSend() {
        // Recipients come from toNumbers for a new conversation, and otherwise from the session's
        // non-empty contact numbers. With no recipients, nothing happens.
        if (!isAdded() || sessionInfo == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        List<String> validToNumbers = new ArrayList<>();
        if (StringUtils.isEmptyOrNull(sessionId)) {
            // New message mode -- use toNumbers directly
            if (!CollectionUtil.isEmpty(toNumbers)) {
                validToNumbers.addAll(toNumbers);
            }
        } else {
            // Reply mode -- extract from session contacts
            PbxMessageSessionItem session = CmmSIPMessageManager.getInstance().getSessionItemById(sessionId);
            if (session == null || CollectionUtil.isEmpty(session.getContacts())) {
                return;
            }
            for (PhoneProtos.PBXMessageContact contact : session.getContacts()) {
                if (contact == null) continue;
                String num = contact.getPhoneNumber();
                if (StringUtils.isEmptyOrNull(num)) continue;
                validToNumbers.add(num);
            }
        }
        if (CollectionUtil.isEmpty(validToNumbers)) {
            return;
        }

        // Collect current message content
        replaceZeroWidthSpaces(messageEditText);

        CharSequence charSequence = messageEditText != null ? messageEditText.getText() : null;
        String text = charSequence != null ? charSequence.toString().trim() : null;

        // Some text or an attachment is required, the trimmed text must fit maxTextLength, and the
        // recipients must be valid. Editing an existing schedule reuses its stored info instead of
        // the current draft.
        if (!StringUtils.isEmptyOrNull(text)
                || !CollectionUtil.isEmpty(selectedImagePaths)
                || !CollectionUtil.isEmpty(selectedFilePaths)) {
            if (!(text != null && text.length() > maxTextLength) && validateRecipient()) {
                SmsScheduleMessageItem.ScheduleMessageInfo item;
                if (scheduledMessage == null) {
                    item = new SmsScheduleMessageItem.ScheduleMessageInfo();
                    item.setText(text);
                    item.setImagePathList(new ArrayList<>(selectedImagePaths));
                    item.setFilePathList(new ArrayList<>(selectedFilePaths));
                    item.setSessionId(this.sessionId);
                    item.setFromContactNumber(this.fromNumber);
                    item.setToContactNumberList(validToNumbers);
                } else {
                    item = SmsScheduleMessageItem.toInfo(scheduledMessage);
                }
                SmsScheduledMsgDateTimePickerFragment.show(activity, item);
            }
        }
    }

    /**
     * SAF document picker request code.
     */
    private static final int SAF_DOC_REQUEST_CODE = 1010;

    private void showSendOptionsMenu() {
        if (!isAdded()) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (!supportsSendOptions()) {
            return;
        }

        // The menu is not shown when the session has a valid boss extension whose JID differs from
        // the signed-in user's JID.
        if (!StringUtils.isEmptyOrNull(sessionId)) {
            PhoneProtos.PBXMessageSession session = CmmSIPMessageManager.getInstance().getSessionById(sessionId);
            if (session != null) {
                PhoneProtos.PBXExtension boss = session.getBoss();
                if (SmsUtils.isValidExtension(boss)
                        && !StringUtils.isEqualIgnoreCase(boss.getJid(), CmmSIPMessageManager.getInstance().getMyJid())) {
                    return;
                }
            }
        }

        List<ContextMenuItem> optionItems = new ArrayList<>();
        // The only option is scheduling, so any item click calls scheduleSend.
        if (CmmSIPMessageManager.getInstance().isScheduleSupported(sessionInfo) && isScheduleAllowed()) {
            optionItems.add(new ContextMenuItem(context.getString(R.string.zm_scheduled_message_title_479453), 0));
        }
        if (CollectionUtil.isEmpty(optionItems)) {
            return;
        }

        ContextMenuAdapter<ContextMenuItem> adapter = new ContextMenuAdapter<ContextMenuItem>(context) {
            @Override
            protected String getItemLabel(Object item) {
                return "";
            }
        };
        adapter.addAll(optionItems);

        SimpleContextMenuDialog.builder(context)
                .setTitleView(ContextMenuTitleView.create(context, null,
                        context.getString(R.string.zm_scheduled_message_more_send_options_479453)))
                .setAdapter(adapter, new ContextMenuItemClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        scheduleSend();
                    }
                })
                .build()
                .show(getChildFragmentManager());
    }

    /**
     * Whether scheduled send is allowed for the current session type.
     */
    protected boolean isScheduleAllowed() {
        // Session types 2 and 4 get no schedule option.
        return this.sessionType != 2 && this.sessionType != 4;
    }

    /**
     * Cancel the scheduled message being edited.
     */
    public boolean cancelScheduledMessage() {
        // The controller receives empty IDs. onMessageSent then lets the subclass reset the input
        // as it does after a send.
        if (!isAdded()) {
            return false;
        }
        if (controller != null) {
            controller.onScheduleCanceled("", "");
        }
        onMessageSent();
        if (messageEditText != null) {
            messageEditText.clearFocus();
        }
        return true;
    }

    /**
     * Save the edits of the scheduled message being edited.
     */
    protected void editScheduledMessage() {
        // Requires a loaded scheduled message with an ID, non-blank content, a length within the
        // limit and valid recipients. The stored message is then read again from the manager.
        if (!isAdded()) {
            return;
        }
        if (scheduledMessage == null || StringUtils.isEmptyOrNull(scheduledMessage.getScheduleId())) {
            return;
        }
        if (messageEditText == null) {
            return;
        }
        replaceZeroWidthSpaces(messageEditText);
        CharSequence charSequence = messageEditText.getText();
        String text = charSequence != null ? charSequence.toString().trim() : null;
        if (StringUtils.isEmptyOrNull(text) && CollectionUtil.isEmpty(selectedImagePaths)
                && CollectionUtil.isEmpty(selectedFilePaths)) {
            return;
        }
        if ((text != null && text.length() > maxTextLength) || !validateRecipient()) {
            return;
        }
        PhoneProtos.PBXSmsScheduleMessage message =
                CmmSIPMessageManager.getInstance().getScheduleMessage(scheduledMessage.getScheduleId());
        if (message == null || StringUtils.isEmptyOrNull(message.getScheduleId())) {
            return;
        }
        SmsScheduleMessageItem.ScheduleMessageInfo info =
                SmsScheduleMessageItem.toInfo(SmsScheduleMessageItem.fromProto(message));
        if (info == null) {
            return;
        }
        info.setText(text);
        // Keep the stored files when the attachments were not changed
        boolean ignoreFileUpdate = false;
        // ignoreFileUpdate marks that the selection still refers to the stored attachments. Either
        // the stored paths are unknown and the selection holds the error image name or placeholder
        // file paths, or a stored path is still selected. Example: a stored image /a.jpg that is
        // still in selectedImagePaths sets it to true.
        if (info.isContainsFile()) {
            if (CollectionUtil.isEmpty(info.getImagePathList()) && CollectionUtil.isEmpty(info.getFilePathList())) {
                if (!CollectionUtil.isEmpty(selectedImagePaths)) {
                    String errorResourceName = getResources().getResourceName(R.drawable.zm_image_download_error);
                    for (String path : selectedImagePaths) {
                        if (StringUtils.isEqualIgnoreCase(path, errorResourceName)) {
                            ignoreFileUpdate = true;
                            break;
                        }
                    }
                } else if (!CollectionUtil.isEmpty(selectedFilePaths)) {
                    for (String path : selectedFilePaths) {
                        if (SmsUtils.isScheduleFilePlaceholder(path)) {
                            ignoreFileUpdate = true;
                            break;
                        }
                    }
                }
            } else if (!CollectionUtil.isEmpty(selectedImagePaths)) {
                if (info.getImagePathList() != null) {
                    for (String path : info.getImagePathList()) {
                        if (selectedImagePaths.contains(path)) {
                            ignoreFileUpdate = true;
                            break;
                        }
                    }
                }
            } else if (!CollectionUtil.isEmpty(selectedFilePaths) && info.getFilePathList() != null) {
                for (String path : info.getFilePathList()) {
                    if (selectedFilePaths.contains(path)) {
                        ignoreFileUpdate = true;
                        break;
                    }
                }
            }
        }
        info.setIgnoreFileUpdate(ignoreFileUpdate);
        // The current selection is copied into the info whatever the flag says.
        info.setImagePathList(new ArrayList<>(selectedImagePaths));
        info.setFilePathList(new ArrayList<>(selectedFilePaths));
        if (controller != null) {
            controller.onScheduleEdited(sessionId, info);
        }
        onMessageSent();
        if (messageEditText != null) {
            messageEditText.clearFocus();
        }
    }

    /**
     * Handles the emoji button click.
     */
    protected void onEmojiClicked() {
        // Ignored before web sign-on. The sticker fragment is attached on first use. If stickers
        // are not allowed, the button is hidden and the panel closed.
        if (!IMModule.getInstance().isWebSignedOn()) {
            ZmLog.info(TAG, "onClickBtnEmoji before web sign on, ignore");
            return;
        }
        attachStickerFragment();
        if (stickerFragment != null && !isStickerAllowed()) {
            if (emojiButton != null) {
                emojiButton.setVisibility(View.GONE);
            }
            panelMode = MODE_NONE;
            setPanelMode(MODE_NONE);
            return;
        }
        if (messageEditText == null) {
            return;
        }
        MMPrivateStickerMgr stickerMgr = IMModule.getInstance().getPrivateStickerMgr();
        if (stickerMgr != null) {
            // Sticker lists are synced each time the emoji button is used.
            stickerMgr.syncStickerList();
        }
        if (messageEditText.isShown()) {
            messageEditText.requestFocus();
        }
        // Pressing the button in emoji mode closes the panel; pressing it in any other mode opens
        // the emoji panel.
        if (panelMode == MODE_EMOJI) {
            panelMode = MODE_NONE;
            setPanelMode(MODE_NONE);
            return;
        }
        panelMode = MODE_EMOJI;
        setPanelMode(MODE_EMOJI);
    }

    protected void trySendMessage() {
        // The live selection lists are passed, not copies. onMessageSent runs only when the
        // subclass reports success.
        replaceZeroWidthSpaces(messageEditText);
        if (onSendRequested(messageEditText, selectedImagePaths, selectedFilePaths)) {
            onMessageSent();
        }
    }

    /**
     * Adds the sticker fragment to the emoji panel container if it is not added yet.
     */
    private void attachStickerFragment() {
        if (emojiPanelContainer == null) {
            return;
        }
        FragmentManager manager = getFragmentManagerByType(2);
        if (manager == null) {
            return;
        }
        new FragmentTransactionHelper(manager).commit(transaction -> attachEmojiPanel(transaction));
    }

    private void disposeAll() {
        // Once disposed, the composite also disposes anything added later straight away.
        disposables.dispose();
    }

    // ================== File Selection ==================

    /**
     * Handle photo picker result.
     *
     * @param resultData Intent result with selected photos
     */
    private void handlePhotoPickerResult(Intent resultData) {
        // A missing extra means no change. A present but null list is treated as an empty
        // selection, which clears images and the preview files.
        ArrayList photos = resultData.getParcelableArrayListExtra("SELECTED_PHOTOS");
        if (photos == null) {
            if (!resultData.hasExtra("SELECTED_PHOTOS")) {
                return;
            }
            photos = new ArrayList<>();
        }
        ArrayList<String> paths = new ArrayList<>(PhotoInfoUtils.toPathList(photos));
        selectedImagePaths.clear();
        selectedImagePaths.addAll(paths);
        for (String path : new ArrayList<>(imageInfoMap.keySet())) {
            if (!selectedImagePaths.contains(path)) {
                imageInfoMap.remove(path);
            }
        }
        if (paths.isEmpty()) {
            if (previewAdapter != null) {
                previewAdapter.clearFiles();
            }
            refreshSendButton();
            onInputChanged();
            refreshPreviewState();
            return;
        }
        switchPanelModeGesture(true);
        refreshSendButton();
        onInputChanged();
        addImagesToPreview(paths);
    }

    // ================== Lifecycle ==================

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Reads scheduleMessageId from the arguments. An unknown ID leaves scheduledMessage as it
        // was.
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String scheduleMessageId = arguments.getString("scheduleMessageId");
            if (!StringUtils.isEmptyOrNull(scheduleMessageId)) {
                PhoneProtos.PBXSmsScheduleMessage message =
                        CmmSIPMessageManager.getInstance().getScheduleMessage(scheduleMessageId);
                if (message != null) {
                    scheduledMessage = SmsScheduleMessageItem.fromProto(message);
                }
            }
        }
    }

    /**
     * Handle activity results.
     * Routes different result request codes to appropriate handlers.
     *
     * @param requestCode Request code from startActivityForResult
     * @param resultCode Result code from child activity
     * @param data Intent data from child activity
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Request 134 results with SELECTED_PHOTOS go to
        // handlePhotoPickerResult; the rest go to handleDocumentResult.
        if (requestCode == 134 && resultCode == -1 && data != null) {
            if (data.hasExtra("SELECTED_PHOTOS")) {
                handlePhotoPickerResult(data);
            } else if (useSystemPicker()) {
                handleDocumentResult(data);
            } else {
                ArrayList<String> photos = new ArrayList<>(
                        PhotoInfoUtils.toPathList(data.getParcelableArrayListExtra("SELECTED_PHOTOS")));
                if (!photos.isEmpty()) {
                    onResultChoosePhoto(photos);
                } else {
                    ZmLog.debug(TAG, "onActivityResult, requestCode = REQUEST_CHOOSE_PICTURE, photos empty");
                }
            }
            onInputChanged();
            return;
        }
        if (requestCode == SAF_DOC_REQUEST_CODE && resultCode == -1 && data != null) {
            handleDocumentResult(data);
            onInputChanged();
            return;
        }
        // Request 135 is the system camera. The saved cameraImageUri is added to the gallery and
        // then selected, as a URI string when isAtLeastQ is true and as a path otherwise.
        if (requestCode == 135 && resultCode == -1) {
            Uri imageUri = this.cameraImageUri;
            if (imageUri != null) {
                if (!StringUtils.isEmptyOrNull(imageUri.getPath())) {
                    ZmMimeTypeUtils.addToGallery(getActivity(), new File(this.cameraImageUri.getPath()));
                }
                onResultChoosePhoto(new ArrayList<>(Collections.singletonList(ZmOsUtils.isAtLeastQ()
                        ? this.cameraImageUri.toString() : this.cameraImageUri.getPath())));
                return;
            }
        } else if (requestCode == 146) {
            if (resultCode == -1) {
                if (data != null) {
                    String imagePath = data.getStringExtra("imagePath");
                    if (!StringUtils.isEmptyOrNull(imagePath)) {
                        onResultChoosePhoto(new ArrayList<>(Collections.singletonList(imagePath)));
                        return;
                    }
                }
            } else if (resultCode == 10) {
                launchCameraCapture();
                return;
            }
        } else if (requestCode == 137 && resultCode == -1 && data != null) {
            ArrayList selectedItems = (ArrayList) data.getSerializableExtra("selectedItems");
            if (selectedItems != null && selectedItems.size() == 1) {
                ZmBuddyMetaInfo info = (ZmBuddyMetaInfo) selectedItems.get(0);
                return;
            }
        } else if (requestCode == 9001 && resultCode == -1) {
            // Request 9001 only rebuilds the shortcuts.
            refreshShortcuts(false);
        }
    }

    public boolean onBackPressed() {
        // Returns true when back was used to close a panel or hide the keyboard. Returns false
        // when the views are missing, or when nothing is open and the detector reports the
        // keyboard closed.
        if (messageEditText == null || stickerFragment == null) {
            return false;
        }
        int mode = this.panelMode;
        if (mode == MODE_MORE_OPTIONS) {
            this.panelMode = MODE_NONE;
            setPanelMode(MODE_NONE);
            return true;
        }
        if (mode == MODE_EMOJI) {
            this.panelMode = MODE_NONE;
            stickerFragment.hidePanel();
            setPanelMode(this.panelMode);
            return true;
        }
        if (mode == MODE_NONE) {
            if (stickerFragment.isPanelShown()) {
                stickerFragment.hidePanel();
                switchPanelMode(this.panelMode, true);
            } else {
                if (keyboardDetector != null && !keyboardDetector.isKeyboardOpen()) {
                    return false;
                }
                setPanelMode(this.panelMode);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Ignored before web sign-on, including the onViewClicked hook.
        if (!IMModule.getInstance().isWebSignedOn()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btnMoreOpts) {
            toggleMoreOptions(view);
        } else if (id == R.id.btnEmoji) {
            onEmojiClicked();
        } else if (id == R.id.btnCancelSchedule) {
            cancelScheduledMessage();
        } else if (id == R.id.btnEditSchedule) {
            editScheduledMessage();
        }
        onViewClicked(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentResultHelper.register(this, getFragmentResultTargetId());
        if (savedInstanceState != null) {
            String savedImageUri = savedInstanceState.getString("mImageUri");
            if (savedImageUri != null) {
                cameraImageUri = Uri.parse(savedImageUri);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZmLog.debug(TAG, "onCreateView: ");
        // Views are looked up by ID and may be null; later code checks each one before use.
        View view = inflater.inflate(R.layout.zm_pbx_chat_input, container, false);
        sendPanel = view.findViewById(R.id.panelSend);
        moreOptsButton = (ImageView) view.findViewById(R.id.btnMoreOpts);
        sendButton = (ImageView) view.findViewById(R.id.btnSend);
        cancelScheduleButton = (ImageButton) view.findViewById(R.id.btnCancelSchedule);
        editScheduleButton = (ImageButton) view.findViewById(R.id.btnEditSchedule);
        scheduleButtonPanel = view.findViewById(R.id.panelScheduleBtn);
        sendTextPanel = view.findViewById(R.id.panelSendText);
        actionsPanel = (ViewGroup) view.findViewById(R.id.panelActions);
        optionsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewOpts);
        sendButtonsPanel = view.findViewById(R.id.panelSendbtns);
        previewContainer = (ViewGroup) view.findViewById(R.id.preview_container);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.photoHorizontalRecycler);
        emojiPanelContainer = (FrameLayout) view.findViewById(R.id.emojiPanel);
        emojiButton = (ImageButton) view.findViewById(R.id.btnEmoji);
        charCountText = (TextView) view.findViewById(R.id.txtCharatersLeft);
        toolbarGroup = view.findViewById(R.id.toolbarGroup);
        inputBox = view.findViewById(R.id.inputBox);
        messageEditText = (CommandEditText) view.findViewById(R.id.edtMessage);
        if (moreOptsButton != null) {
            moreOptsButton.setOnClickListener(this);
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(sendClickListener);
            sendButton.setOnLongClickListener(sendLongClickListener);
        }
        if (cancelScheduleButton != null) {
            cancelScheduleButton.setOnClickListener(this);
        }
        if (editScheduleButton != null) {
            editScheduleButton.setOnClickListener(this);
        }
        if (messageEditText != null) {
            // A hard cap of 4096 characters on the field itself. maxTextLength only governs send
            // and the counter.
            messageEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(getContext(), 4096)});
            messageEditText.setOnTouchListener(createTouchListener());
        }
        if (emojiButton != null) {
            emojiButton.setOnClickListener(this);
        }
        maxTextLength = SmsUtils.getMaxTextLength();
        // setupStickerPanel must come before switchPanelMode, which returns early while
        // stickerFragment is null.
        setupStickerPanel();
        switchPanelMode(panelMode, false);
        updateEmojiButton();
        if (messageEditText != null) {
            messageEditText.setOnKeyListener((v, keyCode, event) -> onKeyPressed(v, keyCode, event));
            messageEditText.setOnFocusChangeListener((v, hasFocus) -> updateEmojiPanel(v, hasFocus));
            // The role description tells accessibility services the current length and the
            // maximum.
            ViewCompat.setAccessibilityDelegate(messageEditText, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    if (messageEditText != null) {
                        Object[] txtParams = {
                                getString(R.string.zm_pbx_sms_max_text_count_acc_text_988416,
                                        messageEditText.length(), maxTextLength)
                        };
                        String descText = getString(R.string.zm_accessbility_editbox_role_description_984416, txtParams);
                        info.setRoleDescription(descText);
                    }
                }
            });
        }
        if (controller != null) {
            controller.onInputViewCreated();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        disposeAll();
        // Drops every posted panel and keyboard runnable, so none of them touches views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handling is queued with pushLater and later runs with this fragment as the ui.
        // getNonNullEventTaskManagerOrThrowException throws if there is no manager.
        getNonNullEventTaskManagerOrThrowException()
                .pushLater("MMChatFragmentPermissionResult", new EventAction("MMChatFragmentPermissionResult") {
                    @Override
                    public void run(EventTaskUI ui) {
                        if (ui instanceof ZmPhoneChatInputFragmentBase) {
                            ((ZmPhoneChatInputFragmentBase) ui).handlePermissionResult(requestCode, permissions, grantResults);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (stickerFragment != null) {
            stickerFragment.refresh();
        }
        onInputChanged();
        // One-shot reset to MODE_NONE when the flag was set.
        if (resetModeOnResume) {
            resetModeOnResume = false;
            panelMode = MODE_NONE;
            setPanelMode(MODE_NONE);
        }
        showKeyboardIfNeeded();
        // Preview refresh waits 100 ms.
        handler.postDelayed(() -> refreshPreviewState(), 100L);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mMode", panelMode);
        Uri imageUri = this.cameraImageUri;
        // Saving the camera URI lets request 135 find the photo after the fragment is recreated.
        if (imageUri != null) {
            outState.putString("mImageUri", imageUri.toString());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with removal in onStop, so blocked-user and shortcut updates are only handled
        // while started.
        IMModule.getInstance().getMessengerUIListenerMgr().addListener(messengerUIListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        IMModule.getInstance().getMessengerUIListenerMgr().removeListener(messengerUIListener);
    }

    /**
     * Result of file validation.
     */
    protected static class FileCheckResult {
        /**
         * mimeType is null for INVALID results. handleDocumentResult uses it to tell images from
         * PDFs without looking the type up again.
         */
        final int code;
        final String mimeType;

        FileCheckResult(int code, String mimeType) {
            this.code = code;
            this.mimeType = mimeType;
        }
    }

    /**
     * Focus change listener for the message edit text.
     */
    public interface FocusListener {
        /**
         * Called from the edit text's focus-change handling with the new focus state.
         */
        void onFocus(boolean hasFocus);
    }
}
