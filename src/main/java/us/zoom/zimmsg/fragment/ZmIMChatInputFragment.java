/*
 * Drives the chat compose box. It turns typed text, mentions, slash commands, files and chat-app
 * previews into send or edit requests through ZoomMessenger and the SendRequestFactory pipeline.
 * It also keeps a per-session draft in a DraftController shared with the parent fragment. The
 * order of set-up matters: onViewCreated builds the view models and observers, then
 * onActivityCreated reads the session arguments and calls onSessionInitialized, which loads the
 * draft that those observers restore into the input. Each edit goes through MaxLengthInputFilter
 * into onInputLengthChanged and onTextChanged, which drive the length counter, the draggable input
 * area and the panel controller. Slow work such as copying picked URIs, transforming edit
 * attachments and building video thumbnails runs on RxJava io threads, returns on the main thread,
 * and keeps its subscriptions in disposables.
 */
package us.zoom.zimmsg.fragment;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.emoji.EmojiFormatHelper;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZMsgProtos;
import com.belrozo.videobox.view.ZmChatInputDraggableMode;
import com.belrozo.videobox.view.ZmChatInputDraggableView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

import us.zoom.business.model.SelectRecentSessionParameter;
import us.zoom.libtools.ZmBaseApplication;
import us.zoom.libtools.storage.PreferenceUtil;
import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.libtools.utils.ZmMimeTypeUtils;
import us.zoom.libtools.utils.ZmOsUtils;
import us.zoom.proguard.AiRequestWrapper;
import us.zoom.proguard.AlertDialogHelper;
import us.zoom.proguard.AnchorProvider;
import us.zoom.proguard.AppServices;
import us.zoom.proguard.AtAllHelper;
import us.zoom.proguard.AtAllPermission;
import us.zoom.proguard.ChatAIRequest;
import us.zoom.proguard.ChatAppDraftRepository;
import us.zoom.proguard.ChatAppDraftViewModelFactory;
import us.zoom.proguard.ChatFile;
import us.zoom.proguard.ChatInfoRepository;
import us.zoom.proguard.ChatInputDraggableListener;
import us.zoom.proguard.ChatInputTrackConfig;
import us.zoom.proguard.ChatPolicyUtils;
import us.zoom.proguard.ChatSettingsHelper;
import us.zoom.proguard.ChatStateCleaner;
import us.zoom.proguard.ClipboardProvider;
import us.zoom.proguard.CollectionUtil;
import us.zoom.proguard.CommandActionHandler;
import us.zoom.proguard.CommandItem;
import us.zoom.proguard.CommandItemClickListener;
import us.zoom.proguard.ComposeListener;
import us.zoom.proguard.ContactRepository;
import us.zoom.proguard.ContextMenuAdapter;
import us.zoom.proguard.DeviceUtils;
import us.zoom.proguard.DialogTitleUtil;
import us.zoom.proguard.DlpHelper;
import us.zoom.proguard.DraftController;
import us.zoom.proguard.DraftFileAdapter;
import us.zoom.proguard.DraftFileItem;
import us.zoom.proguard.DraftViewModel;
import us.zoom.proguard.DraftViewModelFactory;
import us.zoom.proguard.DrawEventHelper;
import us.zoom.proguard.DrawFrame;
import us.zoom.proguard.DrawManager;
import us.zoom.proguard.EventBus;
import us.zoom.proguard.ExceptionReporter;
import us.zoom.proguard.FeatureGate;
import us.zoom.proguard.FileCheckResult;
import us.zoom.proguard.FileCopier;
import us.zoom.proguard.FileSelection;
import us.zoom.proguard.FileSendTask;
import us.zoom.proguard.FileSendValidator;
import us.zoom.proguard.FileSizeChecker;
import us.zoom.proguard.FileTransformer;
import us.zoom.proguard.FontStyleSplit;
import us.zoom.proguard.FontStyleUtil;
import us.zoom.proguard.ForwardRequest;
import us.zoom.proguard.HyperlinkSpan;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.IMChatOptions;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.ImageThumbnailUtil;
import us.zoom.proguard.InputViewModel;
import us.zoom.proguard.IntentResolver;
import us.zoom.proguard.KeyboardUtil;
import us.zoom.proguard.LinkPreviewViewModel;
import us.zoom.proguard.LinkPreviewViewModelFactory;
import us.zoom.proguard.LinkSpan;
import us.zoom.proguard.ListIndentSpan;
import us.zoom.proguard.ListenerHolder;
import us.zoom.proguard.LocalPathUrlUtil;
import us.zoom.proguard.MemberDisplayUtil;
import us.zoom.proguard.MentionDisplayUtil;
import us.zoom.proguard.MentionInfo;
import us.zoom.proguard.MentionInputHelper;
import us.zoom.proguard.MentionMapViewModel;
import us.zoom.proguard.MentionMapViewModelFactory;
import us.zoom.proguard.MentionRange;
import us.zoom.proguard.MenuItemComparator;
import us.zoom.proguard.MessageActionParser;
import us.zoom.proguard.MessageParams;
import us.zoom.proguard.MimeTypes;
import us.zoom.proguard.MucAvatarHelper;
import us.zoom.proguard.NavContextProvider;
import us.zoom.proguard.NetworkUtil;
import us.zoom.proguard.NotInChannelEvent;
import us.zoom.proguard.ObserverBinder;
import us.zoom.proguard.PanelBinding;
import us.zoom.proguard.PanelListener;
import us.zoom.proguard.PersistentMeetingInfo;
import us.zoom.proguard.QuoteIndentSpan;
import us.zoom.proguard.RecentSessionBuilder;
import us.zoom.proguard.SelectRecentService;
import us.zoom.proguard.SendOptions;
import us.zoom.proguard.SendRequestBuilder;
import us.zoom.proguard.SendRequestFactory;
import us.zoom.proguard.SentenceCompletionEvent;
import us.zoom.proguard.SessionUtil;
import us.zoom.proguard.SharedSpaceUtil;
import us.zoom.proguard.SlashCommandRequest;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.SuggestionPopup;
import us.zoom.proguard.SuggestionResult;
import us.zoom.proguard.ThreadPools;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.TrackConfig;
import us.zoom.proguard.TransferCallbacks;
import us.zoom.proguard.ViewModelCleaner;
import us.zoom.proguard.ZmAppHolder;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ZmMentionSpan;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.proguard.ZmSlashCommandPopup;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialog;
import us.zoom.uicommon.fragment.WaitingDialog;
import us.zoom.uicommon.fragment.ZMDialogFragment;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.uicommon.widget.view.ZMMaterialEditText;
import us.zoom.videomeetings.R;
import us.zoom.zimmsg.chats.IMCustomizeComposeShortcutsFragment;
import us.zoom.zimmsg.model.IMPage;
import us.zoom.zimmsg.module.IMModule;
import us.zoom.zimmsg.teamchat.drafts.IMDraftsStandaloneActivity;
import us.zoom.zimmsg.view.mm.sticker.stickerV2.IMGiphyFragment;
import us.zoom.zimmsg.view.mm.sticker.stickerV2.IMStickerInputViewFragment;
import us.zoom.zimmsg.viewmodel.ZmIMChatAppDraftViewModel;
import us.zoom.zmsg.chat.filehandle.FileFactory;
import us.zoom.zmsg.eventbus.ZMDraftEvent;
import us.zoom.zmsg.eventbus.ZMMoreSendEvent;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.fragment.MMCommonMsgFragment;
import us.zoom.zmsg.fragment.MMMoreSendOptionsFragment;
import us.zoom.zmsg.fragment.MMScheduledMessageDateTimePickerFragment;
import us.zoom.zmsg.fragment.composebox.Action;
import us.zoom.zmsg.fragment.composebox.ViewPanel;
import us.zoom.zmsg.model.MessageActionType;
import us.zoom.zmsg.model.ZmBuddyMetaInfo;
import us.zoom.zmsg.msgapp.model.AtNotInChannelSpan;
import us.zoom.zmsg.msgapp.model.AtSpan;
import us.zoom.zmsg.msgapp.model.DraftBean;
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI;
import us.zoom.zmsg.ptapp.callback.ZoomMessengerGroupPropertyUI;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.mgr.EmbeddedFileIntegrationMgr;
import us.zoom.zmsg.ptapp.mgr.MentionGroupMgr;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.CommandEditText;
import us.zoom.zmsg.view.SimpleContextMenuDialog;
import us.zoom.zmsg.view.mm.MMMessageItemAtNameSpan;
import us.zoom.zmsg.view.mm.MMSlashCommandPopupView;
import us.zoom.zmsg.view.mm.MMZoomGroup;
import us.zoom.zmsg.view.mm.VoiceTalkView;
import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment;
import us.zoom.zmsg.view.mm.sticker.stickerV2.StickerInputViewFragment;
import us.zoom.zmsg.viewmodel.MMFileStorageViewModel;
import us.zoom.zmsg.viewmodel.MMThreadsFragmentViewModel;
import us.zoom.zmsg.viewmodel.bo.MessageEnvTypeForAI;

/**
 * Also acts as the ChatInputDraggableListener for its own draggable view. initDraggableView
 * registers it, so onModeChanged, onDragStart and onDragEnd arrive here whenever the user resizes
 * the compose area.
 */
public class ZmIMChatInputFragment extends MMChatInputFragment implements ChatInputDraggableListener {

    /**
     * Counted back from maxLength, not from MAX_MESSAGE_LENGTH. With a limit of 4000 the yellow
     * state covers 3950 to 4000 characters. The value is also passed into the yellow accessibility
     * string.
     */
    private static final int YELLOW_THRESHOLD = 50; // characters left before the limit
    /**
     * Used as a percentage of maxLength with integer arithmetic. With a limit of 4000 the gray
     * counter appears above 4000 * 90 / 100 = 3600 characters.
     */
    private static final int GRAY_THRESHOLD = 90;   // percent of the limit
    /**
     * A hard ceiling that holds whatever getMaxInputLength returns. Text longer than this gets a
     * toast and is cut back to exactly 32000 characters by truncateInput.
     */
    private static final int MAX_MESSAGE_LENGTH = 32000;
    /**
     * Caps how many recipients the send-multiple picker accepts. It also fills both the plural
     * selector and the count in the picker's limit message.
     */
    private static final int MAX_SEND_MULTIPLE = 10;

    /**
     * Latest mention info for this session from the MentionMapViewModel. It is handed to
     * mentionController and returned by getMentionInfo, and it stays null in one-to-one chats
     * because onMentionMapChanged only stores it for groups.
     */
    private MentionInfo mentionInfo;
    /**
     * Created once by getDelayedUpdateTask, so the same Runnable instance can be posted and later
     * passed to removeCallbacks. A fresh lambda on each call could never be cancelled.
     */
    private Runnable delayedUpdateTask;
    private ListenerHolder listenerHolder;
    /**
     * Scoped to this fragment's own ViewModelProvider in onViewCreated. On tablets onDestroyView
     * also clears it from the activity's ViewModelStore.
     */
    protected DraftViewModel draftViewModel;

    /**
     * Stays null unless initDraggableView finds the view, which only happens when the messenger is
     * missing or manual compose-box expansion is enabled. That is why every use checks for null.
     */
    private ZmChatInputDraggableView draggableView;
    /**
     * Spacer whose constraints and height are swapped in onDragStart and onDragEnd to hold the
     * layout steady around a drag.
     */
    private View upholderView;

    private String draftText = null;

    // The send callbacks of this package read and set these.
    static String getDraftText(ZmIMChatInputFragment fragment) { return fragment.draftText; }

    static void setDraftText(ZmIMChatInputFragment fragment, String text) { fragment.draftText = text; }

    /**
     * Returns the live set rather than a new collection, so a caller running during the send click
     * in onActivityResult sees the recipients added just before it.
     */
    static Set<String> getSelectedSessionIds(ZmIMChatInputFragment fragment) { return fragment.selectedSessionIds; }

    /**
     * Set by onInputSuppressed. While it is true, onTextChanged leaves the style bar alone and
     * requestSmartReplies sends nothing. onTextChanged clears it again once the input has focus.
     */
    private boolean inputSuppressed = false;

    /**
     * Obtained from requireParentFragment's ViewModelProvider, so it is shared with other
     * fragments under the same parent and outlives this view. It is null until onViewCreated.
     */
    private DraftController draftController = null;

    // Locks saving of the draft
    private boolean draftLocked = false;

    /**
     * Registered globally in onViewCreated and removed again in onDestroyView. The two calls must
     * stay paired so the listener does not outlive the view.
     */
    private final ZMActivity.ActivityListener activityListener = new ZMActivity.ActivityListener() {
        @Override
        public void onActivityMoveToFront(ZMActivity activity) {
        }

        /**
         * Save draft when the UI goes to background
         */
        @Override
        public void onUIMoveToBackground() {
            // Does nothing while draftLocked is set through setInputSuppressed(true), or before
            // the controller and input exist. Otherwise it saves the input's current editable text
            // together with the session's E2E flag.
            if (!draftLocked && draftController != null && commandEditText != null) {
                draftController.saveDraftInBackground(commandEditText.getEditableText(), requireContext(), isE2EChat);
            }
        }
    };

    private ZmIMChatAppDraftViewModel chatAppDraftViewModel = null;
    private LinkPreviewViewModel linkPreviewViewModel = null;
    /**
     * Ids of completion requests issued by onSentenceInput. onSentenceCompletion applies a reply
     * only if its id is still here and then removes it, so each request is used at most once and
     * unknown ids are ignored.
     */
    protected LinkedHashSet<String> sentenceRequestIds = new LinkedHashSet<>();
    /**
     * Filled from the send-multiple picker result in onActivityResult and read by the send
     * callbacks through getSelectedSessionIds.
     */
    private final Set<String> selectedSessionIds = new HashSet<>();
    /**
     * elapsedRealtime of the last accepted onInputClicked, used for its 200 ms debounce.
     */
    private long lastMenuClickTime = 0L;
    /**
     * Zero means no throttled send click has been seen yet; isThrottled treats the first click
     * specially.
     */
    private long lastThrottleTime = 0L;
    /**
     * Default window for isThrottled. onClickBtnSend overwrites it with 2600 or 500 ms before each
     * check while TalkBack is on.
     */
    private long throttleIntervalMs = 1500L;

    /**
     * Attached to sendButton in onViewCreated. A long press opens the more-send options, and
     * returning true consumes the event so no normal click follows.
     */
    private final View.OnLongClickListener longClickListener = view -> this.handleLongClick(view);

    private final SharedSpaceHelperUI.SharedSpacesUICallback sharedSpacesCallback = new SharedSpaceHelperUI.SharedSpacesUICallback() {

        @Override
        public void NotifySharedSpaceAssignMemberRole(long iAssignmentID, IMProtos.SharedSpaceAssignRoleInfo info) {
            // A null assignment info yields a null space id. The input refreshes only when the
            // session belongs to a shared space and the assignment names that same space.
            String spaceId = info != null ? info.getSharedSpaceId() : null;
            String sessionSpaceId = SharedSpaceUtil.getSharedSpaceId(IMModule.getInstance(), sessionId);
            if (sessionSpaceId != null && StringUtils.isSameString(spaceId, sessionSpaceId)) {
                refreshInputState();
            }
        }
    };

    /**
     * Added in onViewCreated and removed in onDestroyView. Each fetched timezone list is reduced
     * to its size and cached per group, the same cache that refreshGroupTimezone fills from local
     * data.
     */
    private final ZoomMessengerGroupPropertyUI.IZoomMessengerGroupUIPropertyListener groupPropertyListener = new ZoomMessengerGroupPropertyUI.SimpleZoomMessengerGroupUIListener() {

        @Override
        public void onFetchGroupTimezone(String groupId, List<String> list) {
            AtAllHelper.cacheTimezoneCount(groupId, list.size());
        }
    };

    /**
     * Logs span changes and re-adds removed mention spans.
     */
    private final SpanWatcher spanChangeWatcher = new SpanWatcher() {
        @Override
        public void onSpanAdded(Spannable spannable, Object o, int start, int end) {
            String spanName = o.getClass().getName() + " - " + o.toString();
            // Indent spans also log their indent count, so nesting changes show up in the log next
            // to the span range.
            if (o instanceof ListIndentSpan) {
                spanName = spanName + " [indentCount=" + ((ListIndentSpan) o).getIndentCount() + "]";
            } else if (o instanceof QuoteIndentSpan) {
                spanName = spanName + " [indentCount=" + ((QuoteIndentSpan) o).getIndentCount() + "]";
            }
            ZmLog.debug("MMChatInputFragment", "[mSpanChangesWatcher_onSpanAdded](" + start + "," + end + ")" + spanName);
        }

        @Override
        public void onSpanChanged(Spannable spannable, Object o, int oldStart, int oldEnd, int start, int end) {
            String spanName = o.getClass().getName() + " - " + o.toString();
            ZmLog.debug("MMChatInputFragment", "[mSpanChangesWatcher_onSpanChanged]" + spanName);
        }

        @Override
        public void onSpanRemoved(Spannable spannable, Object o, int start, int end) {
            String spanName = o.getClass().getName() + " - " + o.toString();
            ZmLog.debug("MMChatInputFragment", "[mSpanChangesWatcher_onSpanRemoved](" + start + "," + end + ")" + spanName);
            // Removal is the only callback that does more than log: it hands off to the outer
            // onSpanRemoved, which may put a mention span back. applySpanWatcher only attaches
            // this watcher when logging is enabled, so that re-adding happens only then.
            ZmIMChatInputFragment.this.onSpanRemoved(spannable, o, start, end);
        }
    };

    /**
     * Set by onAtAllConfirmed so that the re-entered sendEditMessage skips the confirmation.
     * sendEditMessage clears it as soon as the check passes, so one confirmation covers one send.
     */
    private boolean atAllConfirmed = false;
    /**
     * Mirrors setScheduledEditing. While it is true, chat-app previews are not added, removed,
     * saved, restored or cleared in chatAppDraftViewModel, and the cancel button uses the plain
     * cancel label.
     */
    private boolean scheduledEditing = false;
    protected final List<String> pendingFiles = new ArrayList<>();

    @Override
    protected void initInputLayout(ViewGroup container, boolean requestFocus, boolean scrollToLast) {
    }

    @Override
    protected void initExtraViews(View view) {
    }

    @Override
    public boolean isThreadItemSupported(ZmMessageItem message) {
        return true;
    }

    /**
     * Deletes only local copies whose path starts with getFileDir(). Empty paths and files outside
     * that directory are left alone. onEditMessageFinished calls this on a background thread.
     */
    private void deleteLocalFiles(List chatFiles) {
        for (ChatFile chatFile : (List<ChatFile>) chatFiles) {
            String path = chatFile.getLocalPath();
            if (!StringUtils.isEmpty(path) && path.startsWith(StringUtils.safe(getFileDir()))) {
                FileCopier.deleteFile(chatFile.getLocalPath());
            }
        }
    }

    /**
     * Observer target for chatAppDraftViewModel.getPreviews(); puts saved chat-app previews back
     * into the compose box.
     */
    private void onChatAppDraftLoaded(List previews) {
        restoreChatAppPreviews(previews);
    }

    /**
     * Replaces any open suggestion popup with one for the chosen buddy. Buddies who are not
     * channel members, or a detached fragment, get none. A picked prompt is appended to the end of
     * the input rather than replacing the text.
     */
    private void showSuggestions(ZmBuddyMetaInfo buddy) {
        dismissSuggestionPopup();
        if (buddy == null || getActivity() == null || buddy.isNotInChannelMember()) {
            return;
        }
        suggestionPopup = new SuggestionPopup(getActivity(), getAnchorView(), buddy);
        suggestionPopup.show();
        suggestionPopup.setOnSuggestionClickListener(new SuggestionPopup.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(IMProtos.SuggestedPrompt suggestion, int position) {
                if (!StringUtils.isEmpty(suggestion.getMessage()) && commandEditText != null) {
                    commandEditText.getInput().append(suggestion.getMessage());
                }
            }
        });
    }

    private void setHintText(CharSequence hint) {
        if (commandEditText != null) {
            commandEditText.setHint(hint);
        }
    }

    /**
     * Long-press handler for the send button; always returns true so the click is consumed.
     */
    private boolean handleLongClick(View view) {
        showMoreSendOptions();
        return true;
    }

    private void setHintRes(int resId) {
        if (commandEditText != null) {
            commandEditText.setHint(resId);
        }
    }

    /**
     * Called only from onClickBtnSend, which picks the window from the network state before each
     * throttle check.
     */
    private void setThrottleInterval(long intervalMs) {
        throttleIntervalMs = intervalMs;
    }

    /**
     * Speaks the over-limit state for accessibility users. onInputLengthChanged posts it so it
     * runs after the counter text has been updated.
     */
    private void announceRedOverflow(int currentLength, int maxLength) {
        lengthCounterView.announceForAccessibility(getString(R.string.zm_im_meximum_compose_length_overflow_ax_red_890761,
                currentLength, maxLength));
    }

    /**
     * Speaks the near-limit warning; the string also receives YELLOW_THRESHOLD so the listener
     * hears the size of the warning band.
     */
    private void announceYellowOverflow(int currentLength, int maxLength) {
        lengthCounterView.announceForAccessibility(getString(R.string.zm_im_meximum_compose_length_overflow_ax_yellow_890761,
                currentLength, maxLength, YELLOW_THRESHOLD));
    }

    /**
     * Forwards the flag to InputViewModel.setHasContent and does nothing without a view model. The
     * draggable view itself is not touched here.
     */
    private void setDraggableCollapsed(boolean collapsed) {
        InputViewModel model = this.inputViewModel;
        if (model != null) {
            model.setHasContent(collapsed);
        }
    }

    /**
     * Speaks the gray counter state, passing GRAY_THRESHOLD as the percentage.
     */
    private void announceGrayOverflow(int currentLength, int maxLength) {
        lengthCounterView.announceForAccessibility(getString(R.string.zm_im_meximum_compose_length_overflow_ax_gray_890761,
                currentLength, maxLength, GRAY_THRESHOLD));
    }

    /**
     * A null or empty pick, or a missing context, ends here. Otherwise the URIs take the same
     * asynchronous copy path that onFileSelected uses on Android Q and later.
     */
    @Override
    protected void onUrisPicked(List<Uri> uriList) {
        if (uriList == null || uriList.isEmpty()) {
            return;
        }
        Context context = getContext();
        if (context != null) {
            processUris(uriList, context);
        }
    }

    @Override
    public void refreshNotInChannelSpans() {
        if (getMessengerInst().getZoomMessenger() == null) {
            return;
        }
        ZMMaterialEditText input = commandEditText;
        if (input == null) {
            return;
        }
        for (AtNotInChannelSpan span : input.getText()
                .getSpans(0, commandEditText.getText().length(), AtNotInChannelSpan.class)) {
            try {
                ZmBuddyMetaInfo.fromZoomBuddy(getMessengerInst().getZoomMessenger().getBuddyWithJID(span.jId),
                        getMessengerInst());
            } catch (Exception e) {
                ZmLog.error("MMChatInputFragment", e.getMessage());
            }
        }
    }

    /**
     * Refreshes the draft file list and the send button after font styles load. It does nothing
     * until both the list view and its adapter exist.
     */
    protected void onFontStylesLoaded(List<ZMsgProtos.FontStyleItem> styles) {
        if (draftFileListView == null || draftFileAdapter == null) {
            return;
        }
        reloadDraftFiles();
        draftFileAdapter.notifyDataSetChanged();
        updateDraftFileList();
        updateSendButton();
    }

    @Override
    protected void customizeMessageInput(ZMsgProtos.MessageInput.Builder builder) {
    }

    /**
     * Gaining focus with an empty input restarts the 500 ms idle timer; removing it first avoids
     * two pending posts. The style bar then shows only if formatting is on or files are attached.
     * Example: focus on an empty input with formatting off and no files calls
     * updateStyleBarVisibility(false, true). Every other focus change shows the bar.
     */
    @Override
    protected void onInputFocusChanged(boolean hasFocus) {
        if (textStyleBar == null) {
            return;
        }
        if (hasFocus && commandEditText != null && commandEditText.getText().length() == 0) {
            handler.removeCallbacks(getDelayedUpdateTask());
            handler.postDelayed(getDelayedUpdateTask(), 500L);
            updateStyleBarVisibility(isFormattingEnabled() || hasDraftFiles(), !isFormattingEnabled());
            return;
        }
        updateStyleBarVisibility(true, false);
    }

    /**
     * Maps the menu action to the integration type sent to the messenger: 1 to 1, 2 to 2, 3 to 5,
     * 4 to 3 and 5 to 4. Any other action returns without doing anything.
     */
    @Override
    protected void openFileIntegrationShare(int actionType) {
        int type;
        switch (actionType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 5;
                break;
            case 4:
                type = 3;
                break;
            case 5:
                type = 4;
                break;
            default:
                return;
        }

        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger != null) {
            IMProtos.FileIntegrationSessionData.Builder data = IMProtos.FileIntegrationSessionData.newBuilder()
                    .setType(type).setSessionID(sessionId);
            // In a thread the root's messageXmppGuid is sent as the identity; outside threads, or
            // when the guid is null, it is an empty string.
            ZmMessageItem messageItem = threadItem;
            String id = messageItem != null ? StringUtils.safe(messageItem.messageXmppGuid) : "";
            String openUrl = zoomMessenger.getOpenUrlForFileIntegrationShare(data.setIdentity(id).build());
            // An empty URL means nothing is opened. The activity check keeps a detached fragment
            // from starting the browser intent.
            if (!StringUtils.isEmpty(openUrl)) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    IntentResolver.openUrl(activity, openUrl);
                }
            }
        }
    }

    /**
     * Stores the flag before the superclass reacts, so any callback it triggers sees the new
     * value.
     */
    @Override
    public void onInputSuppressed(boolean active) {
        inputSuppressed = active;
        super.onInputSuppressed(active);
    }

    @Override
    public void setThreadItem(ZmMessageItem message) {
        super.setThreadItem(message);
    }

    /**
     * Stores the flag after the superclass; see scheduledEditing for what it switches off.
     */
    @Override
    public void setScheduledEditing(boolean editing) {
        super.setScheduledEditing(editing);
        scheduledEditing = editing;
    }

    /**
     * Receives every prospective length from MaxLengthInputFilter, before the edit is applied. It
     * returns early until the counter, the draggable view and a context are all available.
     */
    @Override
    protected void onInputLengthChanged(int currentLength, int maxLength) {
        Context context = getContext();
        if (lengthCounterView == null || draggableView == null || context == null) {
            return;
        }

        // Checked before the red state. Any length above 32000 only shows the toast and schedules
        // truncation. The text is changed in a later post because this method runs inside the
        // input filter, while the edit is still being made.
        if (currentLength > MAX_MESSAGE_LENGTH) {
            us.zoom.uicommon.widget.ToastHelper.INSTANCE.show(
                    getString(R.string.zm_im_maximum_compose_length_overflow_890961,
                            String.valueOf(MAX_MESSAGE_LENGTH), String.valueOf(maxLength)),
                    1, R.drawable.zm_ic_triangle_warning);
            // Cut the text back to the hard limit on the next frame
            handler.post(() -> truncateInput());
            return;
        }
        // Red state: above maxLength. Example with a limit of 4000: at 4001 characters a COMPACT
        // view is expanded and treated as keyboard-open, and the counter shows the error icon and
        // "4001/4000". Red is checked first, so such lengths never reach the yellow or gray
        // checks.
        if (currentLength > maxLength) {
            // red limit
            if (draggableView.getMode() != ZmChatInputDraggableMode.FULL
                    && draggableView.getMode() != ZmChatInputDraggableMode.HALF) {
                draggableView.expand();
                onKeyboardOpen();
            }
            lengthCounterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zm_ic_text_error, 0, 0, 0);
            lengthCounterView.setTextColor(context.getColor(R.color.text_text_error));
            lengthCounterView.setVisibility(View.VISIBLE);
            lengthCounterView.setText(String.format("%d/%d", currentLength, maxLength));
            // Posted so the announcement follows the counter update. It runs on every edit while
            // over the limit.
            handler.post(() -> announceRedOverflow(currentLength, maxLength));
        } else if (currentLength >= (maxLength - YELLOW_THRESHOLD)
                && draggableView.getMode() != ZmChatInputDraggableMode.COMPACT) {
            // yellow limit
            lengthCounterView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zm_ic_text_warning, 0, 0, 0);
            // Yellow state: from maxLength - 50 up to maxLength, for example 3950 to 4000 with a
            // limit of 4000, but not in COMPACT mode. In COMPACT mode these lengths skip yellow
            // and gray and fall through to hiding the counter.
            lengthCounterView.setTextColor(context.getColor(R.color.text_text_warning));
            lengthCounterView.setVisibility(View.VISIBLE);
            lengthCounterView.setText(String.format("%d/%d", currentLength, maxLength));
            lengthCounterView.setHint(getString(R.string.zm_im_meximum_compose_length_overflow_ax_yellow_890761,
                    currentLength, maxLength, YELLOW_THRESHOLD));
            handler.post(() -> announceYellowOverflow(currentLength, maxLength));
        } else if (currentLength > (maxLength * GRAY_THRESHOLD / 100)
                && draggableView.getMode() != ZmChatInputDraggableMode.COMPACT) {
            // gray limit
            lengthCounterView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // Gray state: above 90 percent of the limit but below the yellow band, for example
            // 3601 to 3949 with a limit of 4000, again not in COMPACT mode. The counter shows no
            // icon here.
            lengthCounterView.setTextColor(context.getColor(R.color.text_text_neutral));
            lengthCounterView.setVisibility(View.VISIBLE);
            lengthCounterView.setText(String.format("%d/%d", currentLength, maxLength));
            lengthCounterView.setHint(getString(R.string.zm_im_meximum_compose_length_overflow_ax_gray_890761,
                    currentLength, maxLength, GRAY_THRESHOLD));
            handler.post(() -> announceGrayOverflow(currentLength, maxLength));
        } else {
            // below all limits, hide the counter
            lengthCounterView.setVisibility(View.GONE);
        }
        // Runs for every length except the over-32000 case, which returned early. Posting lets the
        // panel update see the edit after it has been applied.
        handler.post(() -> updateInputPanel());
    }

    /**
     * Sets draftLocked, not inputSuppressed. While it is true, saveDraft and the background save
     * in activityListener do nothing; updateScheduledDraft is not affected.
     */
    public void setInputSuppressed(boolean b) {
        draftLocked = b;
    }

    /**
     * Runs an action script attached to a bot message. An empty jid or script, or an unrecognised
     * action type, does nothing.
     */
    @Override
    public void handleBotAction(String buddyJid, String scripts) {
        if (StringUtils.isEmpty(buddyJid) || StringUtils.isEmpty(scripts)) {
            return;
        }
        MessageActionType actionType = MessageActionType.parseType(scripts);
        if (actionType == null) {
            return;
        }
        Map<String, String> map = MessageActionParser.parseParams(scripts);
        // SENDHTTPMSG is rate-limited through isSendingHttpMessage. An accepted call sets the flag
        // and a new Timer thread clears it 1000 ms later, so repeat taps within that second are
        // dropped. A script without parameters is ignored.
        if (actionType == MessageActionType.SENDHTTPMSG) {
            if (!isSendingHttpMessage && map != null) {
                isSendingHttpMessage = true;
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        isSendingHttpMessage = false;
                    }
                }, 1000L);
                MessageActionParser.sendHttpMessage(map, getMessengerInst());
            }
        } else if (actionType == MessageActionType.SENDMSG) {
            // SENDMSG needs a "message" entry. An empty or missing type, or "2", sends it as a
            // slash command addressed to buddyJid; "1" sends it as a normal message; any other
            // type is ignored.
            if (map != null && map.containsKey("message")) {
                String type = map.get("type");
                if (TextUtils.isEmpty(type) || "2".equals(type)) {
                    sendCommandMessage((CharSequence) map.get("message"), buddyJid, CommandEditText.SendMsgType.SLASH_COMMAND);
                } else if (!TextUtils.isEmpty(type) && "1".equals(type)) {
                    sendCommandMessage((CharSequence) map.get("message"), buddyJid, CommandEditText.SendMsgType.MESSAGE);
                }
            }
        } else if (actionType == MessageActionType.COPYMSG && map != null && map.containsKey("type")) {
            // COPYMSG only fills the input and never sends. For an empty or missing type, or "2",
            // the text is split on single spaces: the first token becomes the command name and
            // only the second token the arguments. Example: "/poll yes no" gives the command
            // "/poll" and the args "yes".
            String type = map.get("type");
            if (TextUtils.isEmpty(type) || "2".equals(type)) {
                String message = map.get("message");
                if (!TextUtils.isEmpty(message)) {
                    String[] texts = message.split(" ");
                    if (texts.length > 0 && commandEditText != null) {
                        commandEditText.setText(message);
                        String cmdName = texts[0];
                        String args = texts.length > 1 ? texts[1] : "";
                        commandEditText.insertCommand(1, cmdName, args, buddyJid, 0);
                        commandEditText.setSelection(commandEditText.getText().length());
                    }
                }
            } else if ("1".equals(type)) {
                // Type "1" sets isPlainTextCommand, which later parseCommands calls pass in
                // inverted form. The cursor then moves to the end of the copied text.
                if (commandEditText != null) {
                    isPlainTextCommand = true;
                    commandEditText.setText(map.get("message"));
                    commandEditText.setSelection(commandEditText.getText().length());
                }
            }
        }
    }

    @Override
    public boolean onSendMessage(CharSequence content, String jid, CommandEditText.SendMsgType type, List<String> list,
            List<String> list1, MMChatInputFragment.SendCallback callback, LinkedHashMap<String, ChatFile> map) {
        return false;
    }

    /**
     * Only command ids 1 to 4 collapse the draggable input; other commands leave its size
     * unchanged.
     */
    private void dismissCommandViewForType(int command) {
        if (draggableView != null && (command == 1 || command == 2 || command == 3 || command == 4)) {
            draggableView.collapse();
            updateDraggableVisibilityState();
        }
    }

    @Override
    protected boolean onSendMessageWithParams(MMChatInputFragment.SendParams params, List<String> list,
            List<String> list1, LinkedHashMap<String, ChatFile> map) {
        return false;
    }

    /**
     * The collapse is posted 100 ms later, so it runs after the superclass has handled the
     * command. The close listener goes onto whatever slashCommandPopup is current after super
     * returns, and rechecks the draggable view's visibility once that popup closes.
     */
    @Override
    public void onCommandTriggered(int command) {
        handler.postDelayed(() -> dismissCommandViewForType(command), 100L);
        super.onCommandTriggered(command);
        MMSlashCommandPopupView popup = slashCommandPopup;
        if (popup != null) {
            popup.setOnCloseListener(new MMSlashCommandPopupView.OnCloseListener() {
                @Override
                public void onShown() {
                }

                @Override
                public void onClosed() {
                    updateDraggableVisibilityState();
                }
            });
        }
    }

    /**
     * Sets up the draggable input only when the messenger is missing or manual expansion is
     * enabled. Otherwise draggableView stays null and every draggable step elsewhere is skipped.
     * The view starts collapsed with resizing on, and this fragment receives its mode and drag
     * callbacks.
     */
    public void initDraggableView(View view) {
        if (view == null) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null || zoomMessenger.isEnableComposeBoxManualExpand()) {
            draggableView = (ZmChatInputDraggableView) view.findViewById(R.id.chat_input_draggable_view);
            upholderView = view.findViewById(R.id.upholder_view);
            if (draggableView != null) {
                draggableView.attachInput(commandEditText);
                draggableView.setChatInputDraggableListener(this);
                draggableView.setResizingEnabled(true);
                draggableView.collapse();
            }
        }
    }

    /**
     * Attaches the watcher only when logging is enabled, and only once: getSpanStart returns -1
     * for a span that is not on the text. INCLUSIVE_INCLUSIVE lets the watcher span grow with text
     * typed at either end, so it keeps covering the whole input.
     */
    private void applySpanWatcher(Editable editable) {
        if (DeviceUtils.isLogEnabled() && editable.getSpanStart(spanChangeWatcher) < 0) {
            editable.setSpan(spanChangeWatcher, 0, editable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

    private void onResetEvent(Unit it) {
        resetUIAfterSend();
    }

    /**
     * Shows the completion only if the input still matches the text the request was made for, and
     * then restyles the input so the new suggestion is drawn consistently.
     */
    protected void onSentenceCompletion(String reqID, String completion, String orgStr) {
        ZmLog.debug("MMChatInputFragment", "OnSentenceCompletion() called with: reqID = [" + reqID + "], content = [" + completion + "]");
        if (sentenceRequestIds.contains(reqID)) {
            sentenceRequestIds.remove(reqID);
            if (commandEditText != null && commandEditText.isCompletionApplicable(orgStr)) {
                commandEditText.showCompletion(completion, orgStr);
                commandEditText.refreshStyle(commandEditText.getText());
            }
        }
    }

    /**
     * Emoji codes in the name are formatted at the input's text size. When a paint exists the
     * formatted hint goes through setSingleLineHint; the plain setHint path is reached only if the
     * paint or the formatted hint is null.
     */
    @Override
    protected void updateHint(CharSequence name) {
        if (commandEditText == null) {
            return;
        }
        CharSequence hint = EmojiFormatHelper.formatEmoji(commandEditText.getTextSize(), name, false);
        if (commandEditText.getPaint() != null && hint != null) {
            commandEditText.setSingleLineHint(hint);
            return;
        }
        setHintText(hint);
    }

    /**
     * Observer target for the draft controller's open-emoji event.
     */
    private void openEmojiPanel(Unit it) {
        panelController.showPanels(new ViewPanel[]{ViewPanel.Emoji});
    }

    /**
     * Turns not-in-channel mentions of newly added members into regular mentions in place, keeping
     * their position in the text.
     */
    @Override
    public void onMembersAddedToChannel(String groupId, String[] jids) {
        if (jids == null || jids.length == 0 || commandEditText == null) {
            return;
        }
        List<String> jidList = Arrays.asList(jids);
        Spanned text = commandEditText.getText();
        AtNotInChannelSpan[] spans = text.getSpans(0, commandEditText.getText().length(), AtNotInChannelSpan.class);
        if (spans != null && spans.length > 0) {
            for (AtNotInChannelSpan span : spans) {
                if (jidList.contains(span.jId)) {
                    // Positions are read for each span inside the loop because every replacement
                    // changes the text before later spans, and the span positions follow those
                    // changes.
                    int spanStart = commandEditText.getText().getSpanStart(span);
                    int spanEnd = commandEditText.getText().getSpanEnd(span);
                    // prevents the removal watcher from re-adding this span
                    span.isFromReplaceByAtSpan = true;
                    // The flag is set before the text is deleted, so onSpanRemoved does not post a
                    // restore for this span.
                    String label = span.getLabel();
                    // Adds a leading '@' when it is missing: the label "Ann" becomes "@Ann". An
                    // empty label stays empty.
                    if (!StringUtils.isEmpty(label) && !label.startsWith(String.valueOf('@'))) {
                        label = "@" + label;
                    }
                    // Deletes the old span text, then inserts a type 2 span for the same jid at
                    // the same start. The compose listener is then told that this jid is
                    // mentionable again.
                    commandEditText.getText().delete(spanStart, spanEnd);
                    commandEditText.insertSpan(2, label, span.jId, spanStart);
                    ComposeListener listener = composeListener;
                    if (listener != null) {
                        listener.onMentionUpdated(span.jId, true);
                    }
                }
            }
        }
    }

    /**
     * COMPACT mode centres the text vertically, caps it at 5 lines and hides the counter. Other
     * modes align the text top-start, allow up to 4096 lines and show the counter again once the
     * text reaches 87.5 percent of the limit, for example 3500 characters with a limit of 4000.
     */
    @Override
    public void onModeChanged(ZmChatInputDraggableMode mode) {
        if (mode == ZmChatInputDraggableMode.COMPACT) {
            if (inputBarView != null && inputContentView != null && commandEditText != null) {
                commandEditText.setGravity(Gravity.CENTER_VERTICAL);
                commandEditText.setMaxLines(5);
            }
            if (lengthCounterView != null) {
                lengthCounterView.setVisibility(View.GONE);
            }
        } else {
            if (inputBarView != null && inputContentView != null && commandEditText != null
                    && sendImageView != null && draggableView != null) {
                commandEditText.setGravity(Gravity.TOP | Gravity.START);
                commandEditText.setMaxLines(4096);
            }
            if (lengthCounterView != null && commandEditText.length() >= (int) (getMaxInputLength() * 0.875)) {
                lengthCounterView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Observer for a loaded scheduled draft. Besides restoring the text, it switches the panel
     * into schedule mode and swaps the send button for the schedule save and cancel buttons;
     * resetUIAfterSend swaps them back.
     */
    private void onScheduledDraftLoaded(DraftBean draft) {
        restoreDraft(draft);
        panelController.dispatch(Action.ScheduleMessage);
        if (scheduleSaveButton != null) {
            scheduleSaveButton.setVisibility(View.VISIBLE);
        }
        if (scheduleCancelButton != null) {
            scheduleCancelButton.setVisibility(View.VISIBLE);
        }
        if (sendImageView != null) {
            sendImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up this session in the shared mention map. A missing entry, or a one-to-one chat,
     * leaves mentionInfo and the input state unchanged.
     */
    private void onMentionMapChanged(HashMap map) {
        MentionInfo info = (MentionInfo) map.get(sessionId);
        if (info != null && isGroup) {
            mentionInfo = info;
            mentionController.setMentionInfo(info);
            refreshInputState();
        }
    }

    /**
     * Rebuilds the attachment list from the file entries stored among a draft's font style items.
     */
    private void restoreFontStyles(DraftBean draftItemBean) {
        if (draftFileAdapter == null) {
            return;
        }
        List<DraftFileItem> draftFileItems = new ArrayList<>();
        for (ZMsgProtos.FontStyleItem item : draftItemBean.getFontStyle()) {
            long type = item.getType();
            // Only items whose type lies from 1048576 up to but excluding 549755813888, and that
            // carry a file path, become draft files. All other style items are skipped.
            if (type < 1048576L || type >= 549755813888L) {
                continue;
            }
            String filePath = item.getFilePath();
            if (TextUtils.isEmpty(filePath)) {
                continue;
            }
            DraftFileItem fileItem = new DraftFileItem();
            fileItem.setPath(filePath);
            fileItem.setMimeType(ZmMimeTypeUtils.getMimeType(filePath));
            fileItem.setFileSize(item.getFileSize());
            // Image types are matched against a fixed list. A file counts as video by its type or
            // by its path. Both also require the file to exist on disk.
            boolean isImage = type == 1048576L || type == 8388608L || type == 16777216L || type == 67108864L
                    || type == 537919488L || type == 545259520L;
            boolean isVideo = type == 4194304L || ZmMimeTypeUtils.isVideoFile(filePath);
            // A missing or unclassified file falls back to draft file type 2. Example: a type
            // 4194304 item whose file was deleted is shown as type 2 rather than 3.
            if (isImage && new File(filePath).exists()) {
                fileItem.setType(1);
            } else if (isVideo && new File(filePath).exists()) {
                fileItem.setType(3);
            } else {
                fileItem.setType(2);
            }
            draftFileItems.add(fileItem);
        }
        // If no files are restored, the adapter and its delete listener are left as they were.
        if (!draftFileItems.isEmpty()) {
            updateStyleBarVisibility(true, false);
            draftFileAdapter.setDraftFiles(draftFileItems);
            // Each deletion is mirrored into the draft controller under the same session and
            // thread key used for loading. The style bar hides when the last file goes.
            draftFileAdapter.setOnDraftFileDeleteListener(new DraftFileAdapter.OnDraftFileDeleteListener() {
                @Override
                public void onFileDeleted(String filePath, int count) {
                    if (draftController != null && sessionId != null) {
                        String threadMessageId = threadItem == null ? null : threadItem.messageId;
                        draftController.removeDraftFile(sessionId, threadMessageId, filePath);
                    }
                    if (draftFileAdapter != null && draftFileAdapter.getItemCount() == 0) {
                        updateStyleBarVisibility(false, false);
                    }
                }
            });
            updateDraftFileList();
        }
    }

    private void onSentenceCompletion(SentenceCompletionEvent event) {
        onSentenceCompletion(event.getRequestId(), event.getCompletion(), event.getOriginalText());
    }

    /**
     * Schedules the idle callback 100 ms later, but only while lastSentMessageId is empty.
     */
    @Override
    public void onMessageSent(ZoomMessage message, String messageId) {
        if (commandEditText != null && StringUtils.isEmpty(lastSentMessageId)) {
            handler.postDelayed(getDelayedUpdateTask(), 100L);
        }
    }

    /**
     * Looks for the first command range (type 1) and parses the input first if none exists yet.
     * The action listener is removed around parseCommands and put back afterwards, so it is not
     * notified during this parse. Only the first range decides availability.
     */
    @Override
    protected boolean isSlashCommandAvailable(CommandEditText input) {
        if (input == null) {
            return false;
        }
        List<MentionRange> ranges = input.getMentionRanges(1);
        if (ranges.isEmpty()) {
            CommandEditText.OnCommandActionListener listener = input.getOnCommandActionListener();
            input.setOnCommandActionListener(null);
            input.parseCommands(sessionId, !isPlainTextCommand);
            input.setOnCommandActionListener(listener);
            ranges = input.getMentionRanges(1);
        }
        if (!ranges.isEmpty()) {
            MentionRange range = ranges.get(0);
            return CommandActionHandler.isCommandAvailable(getMessengerInst().getZoomMessenger(), range);
        }
        return false;
    }

    /**
     * Empty text shows the style bar only if formatting is on or files are attached; any text
     * shows it. The check is skipped while inputSuppressed is set. The flag is cleared here once
     * the input has focus, so the following edit updates the bar again.
     */
    @Override
    protected void onTextChanged(Editable editable) {
        if (!inputSuppressed) {
            if (editable.length() == 0) {
                updateStyleBarVisibility(isFormattingEnabled() || hasDraftFiles(), true);
            } else {
                updateStyleBarVisibility(true, false);
            }
        }
        View input = commandEditText;
        if (input != null && input.hasFocus()) {
            inputSuppressed = false;
        }
        // Runs on every change because setText can replace the Editable's contents and drop the
        // watcher span; the check inside keeps it from being added twice.
        applySpanWatcher(editable);
        panelController.dispatch(Action.UpdateInputPanel);
        updateTabletSendState();
        updateDraggableVisibilityState();
    }

    /**
     * True as soon as one AtSpan in the text belongs to an agent buddy; null or empty content
     * gives false.
     */
    private boolean containsAgentSpan(Editable content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        AtSpan[] spans = content.getSpans(0, content.length(), AtSpan.class);
        if (spans == null || spans.length == 0) {
            return false;
        }
        for (AtSpan span : spans) {
            if (span != null && isAgentBuddy(span.jId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tablets also recompute the has-content flag, because attachments alone count as content
     * there.
     */
    @Override
    protected void onDraftFileListChanged(RecyclerView recyclerView) {
        if (ZmDeviceUtils.isTabletNew()) {
            updateTabletSendState();
        }
        updateDraggableVisibilityState();
    }

    /**
     * Re-adds a removed span if the text in its former range is still the expected one.
     */
    private static void restoreSpanIfMatched(int start, int end, Spannable text, String replacement, AtSpan keySpan) {
        // The range must still lie inside the text and hold exactly the text captured when the
        // span was removed. Example: "@Ann " at 0 to 5 is put back if those five characters are
        // unchanged, but not after the user deletes a letter from it.
        if (start >= 0 && end > start && end <= text.length()
                && text.subSequence(start, end).toString().equals(replacement)) {
            text.setSpan(keySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Before a drag, pins the spacer between the bottom of panelActionsTop and the top of
     * textMenusGroupView (side 3 is ConstraintSet.TOP and 4 is BOTTOM), and freezes its height at
     * the current measured height.
     */
    @Override
    public void onDragStart(ZmChatInputDraggableMode mode) {
        if (upholderView == null) {
            return;
        }
        ConstraintSet set = new ConstraintSet();
        set.clone((ConstraintLayout) inputRootLayout);
        set.clear(R.id.upholder_view);
        set.connect(R.id.upholder_view, 3, R.id.panelActionsTop, 4);
        set.connect(R.id.upholder_view, 4, R.id.textMenusGroupView, 3);
        set.applyTo((ConstraintLayout) inputRootLayout);
        ViewGroup.LayoutParams params = upholderView.getLayoutParams();
        params.height = upholderView.getMeasuredHeight();
        upholderView.setLayoutParams(params);
    }

    private static void restoreSpanIfMatched(int start, int end, Spannable text, String replacement,
            AtNotInChannelSpan keySpan) {
        // Same range and text check as the AtSpan overload, applied to not-in-channel spans.
        if (start >= 0 && end > start && end <= text.length()
                && text.subSequence(start, end).toString().equals(replacement)) {
            text.setSpan(keySpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Runs on an io thread. Each file whose source needs transforming is replaced by the local
     * copies that convertToLocalFiles returns, with 1048576 passed as its size argument. Other
     * files pass through unchanged, and list order is kept.
     */
    private void transformFiles(List chatFiles, SingleEmitter emitter) throws Throwable {
        List targetChatFiles = new ArrayList<>();
        for (ChatFile sourceChatFile : (List<ChatFile>) chatFiles) {
            if (FileFactory.needsTransform(sourceChatFile.getSource())) {
                targetChatFiles.addAll(LocalPathUrlUtil.convertToLocalFiles(requireContext(), getFileDir(),
                        Collections.singletonList(sourceChatFile), 1048576));
                continue;
            }
            targetChatFiles.add(sourceChatFile);
        }
        emitter.onSuccess(targetChatFiles);
    }

    /**
     * Loads the draft once the session is known. A scheduled draft id wins over the normal draft.
     * Otherwise the key is the session plus the thread root's message id, with the root's server
     * time, or 0 outside threads. draftController already exists here because onViewCreated runs
     * before onActivityCreated.
     */
    @Override
    protected void onSessionInitialized(String id, boolean isGroupSession, boolean isBot) {
        super.onSessionInitialized(id, isGroupSession, isBot);
        if (draftController == null || id == null) {
            return;
        }
        if (!StringUtils.isEmpty(scheduledDraftId)) {
            draftController.loadDraft(scheduledDraftId);
            return;
        }
        ZmMessageItem item = threadItem;
        String threadMessageId = item == null ? null : item.messageId;
        draftController.loadDraft(id, threadMessageId, item != null ? item.serverSideTime : 0L);
    }

    /**
     * Completes an edit once every attachment is a local file. Each inline style item gets a
     * zero-width range at position, which counts up, and the file styles follow. Example: 20
     * characters of text and 2 segment styles give position 22, two inline items at 22 and 23, and
     * files from 24.
     */
    private void sendEditedMessageWithFiles(List<ChatFile> fileList, int position,
            List<ZMsgProtos.FontStyleItem> inlineStyles, ArrayList<ZMsgProtos.FontStyleItem> fontStyles, long version,
            List<ZMsgProtos.AtInfoItem> atInfoList, ZoomChatSession session,
            ArrayList<ZMsgProtos.FontStyleItem> segments) {
        if (commandEditText == null) {
            return;
        }
        for (ZMsgProtos.FontStyleItem item : inlineStyles) {
            fontStyles.add(ZMsgProtos.FontStyleItem.newBuilder(item).setStartpos(position).setEndpos(position)
                    .setVersion(version).build());
            position++;
        }
        FontStyleUtil.appendFileStyles(requireContext(), fontStyles, null, fileList, position, getMessengerInst());
        ZMsgProtos.FontStyle style = FontStyleUtil.buildFontStyle(commandEditText.getText(),
                getMessengerInst().getZoomMessenger());
        boolean contentChanged = FontStyleUtil.isContentChanged(StringUtils.safe(commandEditText.getText().toString()),
                fontStyles, style, atInfoList, getMessengerInst().getZoomMessenger());
        // With a ZMActivity host the DLP check runs first. A true result means it has taken over
        // and its dialog listener will send later, so this call stops. Without such a host, or
        // when the check returns false, the edit is sent right away.
        if (getActivity() instanceof ZMActivity) {
            ZMActivity activity = (ZMActivity) getActivity();
            String text = commandEditText.getText().toString();
            IMessengerInst messengerInst = getMessengerInst();
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendEditedMessage(session, atInfoList, fontStyles, segments, contentChanged);
                }
            };
            if (DlpHelper.checkEditMessage(activity, text, messengerInst, listener)) {
                return;
            }
        }
        sendEditedMessage(session, atInfoList, fontStyles, segments, contentChanged);
    }

    /**
     * Restores a draft into the input. A draft without a label leaves the text untouched but still
     * restores the file attachments and notifies the listener.
     */
    private void restoreDraft(DraftBean draft) {
        if (commandEditText != null && draft.getLabel() != null) {
            String text = StringUtils.nullToEmpty(draft.getLabel());
            Spannable spannable = new SpannableString(text);
            if (!CollectionUtil.isEmpty((Collection) draft.getFontStyle())) {
                spannable = FontStyleUtil.applyFontStyle(spannable,
                        ZMsgProtos.FontStyle.newBuilder().addAllItem(draft.getFontStyle()).build(), getMessengerInst());
            }
            if (draft.getSpans() != null && !TextUtils.isEmpty(spannable)) {
                for (MentionRange span : draft.getSpans()) {
                    int spanType = span.getType();
                    // Spans that fall outside the restored text are dropped: a negative start, or
                    // an end beyond its length.
                    if (span.getStart() < 0 || span.getEnd() > spannable.length()) {
                        continue;
                    }
                    // Span type 1 becomes a ZmMentionSpan, 2 an AtSpan and 3 a HyperlinkSpan;
                    // other types are ignored.
                    if (spanType == 1) {
                        spannable.setSpan(new ZmMentionSpan(span), span.getStart(), span.getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (spanType == 2) {
                        spannable.setSpan(new AtSpan(span), span.getStart(), span.getEnd(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else if (spanType == 3) {
                        spannable.setSpan(new HyperlinkSpan(span.getJid(), span.getLabel()), span.getStart(),
                                span.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Remove link spans if hyperlinks are disabled.
                ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
                // When hyperlinks are disabled, every LinkSpan is stripped after the stored spans
                // are applied. Spans of that class added by the loop above are removed as well.
                if (zoomMessenger != null && zoomMessenger.isDisableHyperlinks()) {
                    LinkSpan[] linkSpans = spannable.getSpans(0, spannable.length(), LinkSpan.class);
                    for (LinkSpan link : linkSpans) {
                        spannable.removeSpan(link);
                    }
                }
            }
            // The flag is static and shared by every CommandEditText, so it is lowered again right
            // after the text and mention styling have been applied.
            CommandEditText.setSkipApplyStyle(true);
            commandEditText.setText(EmojiFormatHelper.formatEmoji(commandEditText.getTextSize(), spannable, true));
            MentionDisplayUtil.applyMentionStyle(getMessengerInst(), commandEditText);
            MentionInputHelper.applyMentionInput(getMessengerInst(), commandEditText);
            commandEditText.setSelection(commandEditText.getText().length());
            CommandEditText.setSkipApplyStyle(false);
            // The thread key is threadId when set, otherwise the thread root's message id,
            // otherwise null.
            commandEditText.setSessionInfo(sessionId,
                    threadId == null ? (threadItem != null ? threadItem.messageId : null) : threadId);
        }
        restoreFontStyles(draft);
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onDraftRestored();
        }
    }

    @Override
    public void onLinkInfoResult(ZMsgProtos.zLinkInfoResult result) {
        super.onLinkInfoResult(result);
    }

    /**
     * Builds and sends the edited message. Preview cards stay if the message being edited had any,
     * and chat-app previews from the draft adapter go along.
     */
    private void sendEditedMessage(ZoomChatSession session, List<ZMsgProtos.AtInfoItem> atInfoList,
            ArrayList<ZMsgProtos.FontStyleItem> fontStyles, ArrayList<ZMsgProtos.FontStyleItem> segments,
            boolean contentChanged) {
        ZoomMessage message = editingMessage;
        boolean hasPreviewCards = message != null && message.getAppPreviewCardCount() > 0;
        SendOptions options = new SendOptions(hasPreviewCards, linkPreviewManager.getPreviewInfo());
        DraftFileAdapter adapter = this.draftFileAdapter;
        if (adapter != null) {
            options.setChatAppPreviews(adapter.getChatAppPreviews());
        }
        ZMMaterialEditText input = commandEditText;
        Editable inputContent = input == null ? null : input.getText();
        ZMsgProtos.MessageInput.Builder builder = getMessengerInst().buildEditMessageInput(session, inputContent,
                editMessageId, sessionId, contentChanged, editFlag, false, getString(R.string.zm_msg_e2e_fake_message),
                atInfoList, hasAtAll, fontStyles, segments, options);
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onEditMessageBuilt(builder, sessionId, editMessageId);
        }
        // Only a successful send disables the edit buttons, clears the input, resets panels and
        // attachments, and caches the built input under editMessageId. Collapsing, refreshing the
        // send state and hiding the keyboard happen whether or not it succeeded.
        if (commandEditText != null && getMessengerInst().sendEditMessage(session, builder, editMessageId)) {
            if (editSendButton != null) {
                editSendButton.setEnabled(false);
            }
            if (editCancelButton != null) {
                editCancelButton.setEnabled(false);
            }
            isEditingMessage = false;
            commandEditText.setText("");
            panelController.showPanel(ViewPanel.TextInput);
            panelController.dispatch(Action.ResetInputPanel);
            clearAttachments();
            if (!StringUtils.isEmpty(editMessageId) && builder != null) {
                MMCommonMsgFragment.cacheEditedMessage(editMessageId, builder);
            }
        }
        if (draggableView != null) {
            draggableView.collapse();
            updateDraggableVisibilityState();
        }
        refreshSendState();
        if (getActivity() != null) {
            KeyboardUtil.hideSoftKeyboard(getActivity(), commandEditText);
        }
    }

    /**
     * Sends a file shared from an integration as message type 15, with the file path and
     * integration info attached.
     */
    @Override
    protected void sendFileIntegrationShare(ZMsgProtos.FileIntegrationShareInfo info, String filePath, String message) {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        MessageParams params = new MessageParams();
        params.setBody((CharSequence) message);
        params.setMessageType(15);
        // Thread type is 2 with comment info for the thread root when replying in a thread,
        // otherwise 1.
        params.setThreadType(threadItem == null ? 1 : 2);
        params.setE2EChat(isE2EChat);
        params.setSessionId(sessionId);
        params.setE2EFakeMessage(getString(R.string.zm_msg_e2e_fake_message));
        params.setFilePath(filePath);
        params.setFileIntegrationInfo(info);
        if (threadItem != null) {
            ZMsgProtos.CommentInfo.Builder builder = ZMsgProtos.CommentInfo.newBuilder();
            builder.setThrId(threadItem.messageId);
            builder.setThrTime(threadItem.serverSideTime);
            builder.setThrOwnerJid(threadItem.fromJid);
            params.setCommentInfo(builder.build());
        }
        params.setSelfChat(isSelfChat);
        String messageId = zoomMessenger.sendMessage(params, true);
        // Success is confirmed by finding the new message in the session before the listener is
        // told and the draft is marked sent.
        if (!StringUtils.isEmpty(messageId)) {
            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if (session != null && session.getMessageById(messageId) != null) {
                ComposeListener listener = composeListener;
                if (listener != null) {
                    listener.onMessageSent(sessionId, messageId);
                }
                notifyDraftSent();
            }
        }
    }

    @Override
    public void onMembersRemovedFromChannel(String groupId, String[] jids) {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (jids == null || jids.length == 0 || commandEditText == null || zoomMessenger == null) {
            return;
        }
        for (String jid : jids) {
            ComposeListener listener = composeListener;
            if (listener != null) {
                listener.onMentionUpdated(jid, false);
            }
        }
        List<String> jidList = Arrays.asList(jids);
        AtSpan[] spans = commandEditText.getInput().getSpans(0, commandEditText.getText().length(), AtSpan.class);
        if (spans != null) {
            for (AtSpan span : spans) {
                if (jidList.contains(span.jId)) {
                    ZmBuddyMetaInfo.fromZoomBuddy(zoomMessenger.getBuddyWithJID(span.jId), getMessengerInst());
                    int spanStart = commandEditText.getText().getSpanStart(span);
                    int spanEnd = commandEditText.getText().getSpanEnd(span);
                    String label = span.label;
                    if (!StringUtils.isEmpty(label) && label.startsWith(String.valueOf('@'))) {
                        label = label.substring(1);
                    }
                    commandEditText.getText().delete(spanStart, spanEnd);
                    commandEditText.insertSpan(5, label, span.jId, spanStart);
                }
            }
        }
    }

    /**
     * Whether the text cursor is inside the given not-in-channel mention.
     */
    private boolean isCursorInSpan(Editable text, AtNotInChannelSpan span) {
        if (text == null || commandEditText == null || TextUtils.isEmpty(span.getLabel())) {
            return false;
        }
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        // A trailing space in the label is excluded. Example: a span from 10 to 15 with label
        // "@Ann " counts cursor positions 10 to 14; a cursor at 15, after the space, does not.
        int offset = span.getLabel().endsWith(" ") ? 1 : 0;
        int selectionStart = commandEditText.getSelectionStart();
        return selectionStart >= start && selectionStart <= end - offset;
    }

    /**
     * Calls super first and ignores its result. It then parses commands again with the listener
     * detached and passes the first command range to CommandActionHandler. If that handles the
     * command, the callback keeps attachments for the next reset, clears the input and marks the
     * draft sent.
     */
    @Override
    protected boolean executeSlashCommand(CommandEditText input) {
        super.executeSlashCommand(input);
        if (input == null) {
            return false;
        }
        CommandEditText.OnCommandActionListener listener = input.getOnCommandActionListener();
        input.setOnCommandActionListener(null);
        input.parseCommands(sessionId, !isPlainTextCommand);
        input.setOnCommandActionListener(listener);
        List<MentionRange> ranges = input.getMentionRanges(1);
        if (!ranges.isEmpty()) {
            MentionRange range = ranges.get(0);
            if (CommandActionHandler.handleCommand(getMessengerInst(), input, input.getEditableText().toString(),
                    sessionId, range, new Function0() {
                        @Override
                        public Unit invoke() {
                            keepAttachments = true;
                            resetUIAfterSend();
                            notifyDraftSent();
                            return null;
                        }
                    })) {
                return true;
            }
        }
        return false;
    }

    /**
     * Packs the input, attachments, previews, draft ids and thread details into one send request
     * and runs it. A null input or empty session returns false at once.
     */
    @Override
    public boolean sendInput(CommandEditText input, List<ChatFile> shareFiles, List<ChatFile> attachFiles,
            List<ZMsgProtos.ChatAppMessagePreviewV2> previews) {
        if (input == null || StringUtils.isEmpty(sessionId)) {
            return false;
        }
        String messageGuid = null;
        long threadTime = 0L;
        String threadOwnerJid = null;
        if (threadItem != null) {
            messageGuid = threadItem.messageXmppGuid;
            threadTime = threadItem.serverSideTime;
            threadOwnerJid = threadItem.fromJid;
        }
        // commandEditText uses the fragment's own editable; any other input supplies its own text.
        // A null text aborts the send.
        Editable content = getInputEditable();
        if (input != commandEditText) {
            content = input.getText();
        }
        if (content == null) {
            return false;
        }
        List selectedFiles = draftController != null ? draftController.getDraftFiles() : null;
        // The first type 1 range, if there is one, supplies the command jid; a plain message uses
        // an empty string.
        List<MentionRange> ranges = input.getMentionRanges(1);
        String commandJid = !ranges.isEmpty() ? ranges.get(0).getJid() : "";
        try {
            SendRequestBuilder builder = new SendRequestBuilder(sessionId, requireActivity(), input, getMessengerInst())
                    .setPlainText(isPlainTextCommand)
                    .setFileDir(getFileDir())
                    .setMaxLength(getMaxInputLength())
                    .setTransformThreshold(1048576)
                    .setCommandJid(commandJid)
                    .setScheduledEditing(scheduledEditing)
                    .setDraftId(getDraftKey())
                    .setDraftFiles(selectedFiles)
                    .setChatAppPreviews(previews);
            SendRequestBuilder request = builder
                    .setEditingDraftId(draftController != null ? draftController.getDraftId() : null)
                    .setContent(content)
                    .setMentionsAgent(mentionsAgent(content, threadOwnerJid))
                    .setLinkPreview(linkPreviewManager.getPreviewInfo())
                    .setShareFiles(shareFiles)
                    .setAttachFiles(attachFiles);
            // Thread info is attached only when both the root's guid and its owner jid are known.
            if (!StringUtils.isEmpty(messageGuid) && !StringUtils.isEmpty(threadOwnerJid)) {
                request.setThreadInfo(new ForwardRequest.Builder(messageGuid, threadTime, threadOwnerJid));
            }
            // Only result code 9 counts as sent. Any other code, or an IOException while building,
            // returns false.
            boolean sent = new SendRequestFactory.Builder()
                    .setMessenger(getMessengerInst())
                    .setNavContext(getNavContext())
                    .setCallback(createSendCallback())
                    .build()
                    .create(request)
                    .execute()
                    .getResultCode() == 9;
            // Attachments survive the next resetUIAfterSend only after a slash command was sent;
            // resetUIAfterSend consumes and clears this flag.
            keepAttachments = sent && !TextUtils.isEmpty(commandJid);
            return sent;
        } catch (IOException e) {
            ZmLog.error("MMChatInputFragment", e.getMessage());
            return false;
        }
    }

    /**
     * In a thread reply only the thread root's mentions are checked, never the typed text, and a
     * root without mentions gives false. Outside threads the typed AtSpans decide.
     */
    private boolean mentionsAgent(Editable content, String threadOwnerJid) {
        ZmMessageItem item = threadItem;
        if (item != null) {
            List<MMMessageItemAtNameSpan> atNameSpans = item.getAtNameSpans();
            if (CollectionUtil.isEmpty(atNameSpans)) {
                return false;
            }
            for (MMMessageItemAtNameSpan span : atNameSpans) {
                if (isAgentBuddy(span.jid)) {
                    return true;
                }
            }
            return false;
        }
        return containsAgentSpan(content);
    }

    @Override
    public void sendImage(ChatFile chatFile, String filePath, boolean isMedia) {
        if (getContext() == null) {
            return;
        }
        if (StringUtils.isEmpty(filePath)) {
            ZmLog.error("MMChatInputFragment", "sendImage, failed");
            return;
        }
        ZmLog.debug("MMChatInputFragment", "sendImage, filePath=%s", filePath);
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        String mimeType = MimeTypes.getMimeType(filePath);
        File file = new File(filePath);
        // Size and type limits are checked only for a file that exists. In a one-to-one chat the
        // partner's jid goes to the validator; in groups it gets an empty string.
        if (file.exists() && file.isFile()) {
            String extension = FileCopier.getFileExtension(file.getName()) != null
                    ? FileCopier.getFileExtension(file.getName()) : "";
            FileSendValidator validator = FileSizeChecker.getValidator();
            String buddyJid = "";
            if (!isGroup) {
                ZmBuddyMetaInfo buddy = sessionBuddy;
                if (buddy != null) {
                    buddyJid = buddy.getJid();
                }
            }
            if (!validator.canSend(getActivity(), extension, file.length(), buddyJid)) {
                return;
            }
        }
        MessageParams params = new MessageParams();
        params.setThreadType(threadItem == null ? 1 : 2);
        params.setE2EChat(isE2EChat);
        params.setSessionId(sessionId);
        params.setFilePath(filePath);
        params.setE2EFakeMessage(getString(R.string.zm_msg_e2e_fake_message));
        params.setDraftId(getDraftKey());
        if (threadItem != null) {
            ZMsgProtos.CommentInfo.Builder builder = ZMsgProtos.CommentInfo.newBuilder();
            builder.setThrId(threadItem.messageId);
            builder.setThrTime(threadItem.serverSideTime);
            builder.setThrOwnerJid(threadItem.fromJid);
            params.setCommentInfo(builder.build());
        }
        params.setSelfChat(isSelfChat);
        // GIF and PNG get message types 6 and 5; every other MIME type, including an unknown one,
        // gets 1.
        if ("image/gif".equals(mimeType)) {
            params.setMessageType(6);
        } else if ("image/png".equals(mimeType)) {
            params.setMessageType(5);
        } else {
            params.setMessageType(1);
        }
        // A non-media file in a session with embedded storage is sent as a type 15 integration
        // share carrying a text body instead of the file.
        if (!isMedia) {
            MMFileStorageViewModel storageViewModel = this.fileStorageViewModel;
            if (storageViewModel != null && storageViewModel.isEmbeddedStorage(sessionId)) {
                EmbeddedFileIntegrationMgr integrationMgr = IMModule.getInstance().getEmbeddedFileIntegrationMgr();
                if (integrationMgr == null || StringUtils.isEmpty(sessionId)) {
                    return;
                }
                // If the storage root info is not cached yet, it is requested and this call
                // returns without sending; the file goes out only on a later call.
                if (integrationMgr.getRootNodeInfoFromCache(sessionId) == null) {
                    integrationMgr.getRootNodeInfo(sessionId);
                    return;
                }
                ZoomBuddy myself = zoomMessenger.getMyself();
                if (myself == null) {
                    return;
                }
                String userName = MemberDisplayUtil.getDisplayName(myself, null,
                        ZmAppHolder.INSTANCE.getProvider().getPhoneHelper().formatPhoneNumber(myself.getPhoneNumber()));
                String desc = getString(R.string.zm_msg_share_file_unsupported_68764, userName,
                        getFileStorageName(5), getString(R.string.zm_app_name_in_app_675433));
                // The integration type is 5 when groupFileStorageType is 2 and 4 for any other
                // value.
                int type = zoomMessenger.groupFileStorageType(sessionId) != 2 ? 4 : 5;
                params.setBody((CharSequence) desc);
                ZMsgProtos.FileIntegrationShareInfo info = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
                        .setThirdFileStorage(true).setType(type).setFileSize((int) file.length())
                        .setFileName(file.getName()).build();
                params.setMessageType(15);
                params.setFileIntegrationInfo(info);
            }
        }
        String messageId = zoomMessenger.sendMessage(params, true);
        ZmLog.info("MMChatInputFragment", "sendImage, sendPicture msgId=%s", messageId);
        if (!StringUtils.isEmpty(messageId)) {
            ComposeListener listener = composeListener;
            if (listener != null) {
                listener.onMessageSent(sessionId, messageId);
            }
            notifyDraftSent();
        }
    }

    @Override
    public void sendFile(String filePath, String fileName, long fileSize, boolean isForwardAllowed) {
        // Files of Integer.MAX_VALUE bytes or more are rejected, which also keeps the later (int)
        // size cast within range.
        if (StringUtils.isEmpty(sessionId) || fileSize >= 2147483647L) {
            return;
        }
        Context context = ZmBaseApplication.getAppContext();
        if (context == null) {
            return;
        }
        boolean isMedia = isImageOrVideo(filePath);
        // Videos up to 31457280 bytes get a thumbnail first. Every other file, larger videos
        // included, is sent at once without a preview.
        if (isMedia) {
            ZmMimeTypeUtils.MimeTypeInfo typeInfo = ZmMimeTypeUtils.getMimeTypeInfo(filePath);
            if (typeInfo != null && !StringUtils.isEmpty(typeInfo.mimeType) && typeInfo.mimeType.startsWith("video/")
                    && new File(filePath).length() <= 31457280L) {
                String previewPath = FileCopier.createTempFilePath(context, "preview", null, "jpg");
                // The thumbnail is built on an io thread with a 7 s timeout, passing 420, 320 and
                // 80 to createVideoThumbnail. On success a bounds-only decode reads its width and
                // height without loading pixels. A false result, an error or a timeout sends the
                // file without a preview instead.
                Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                        emitter.onSuccess(ImageThumbnailUtil.createVideoThumbnail(filePath, previewPath, 420, 320, 80));
                    }
                }).timeout(7000L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {
                                String imageUri = previewPath;
                                int width;
                                int height;
                                if (result) {
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inJustDecodeBounds = true;
                                    options.inSampleSize = 1;
                                    BitmapFactory.decodeFile(previewPath, options);
                                    width = options.outWidth;
                                    height = options.outHeight;
                                } else {
                                    imageUri = "";
                                    width = 0;
                                    height = 0;
                                }
                                sendFileMessage(filePath, true, imageUri, width, height, fileName, fileSize,
                                        isForwardAllowed);
                            }

                            @Override
                            public void onError(Throwable e) {
                                ZmLog.error("MMChatInputFragment", e.getMessage());
                                sendFileMessage(filePath, true, "", 0, 0, fileName, fileSize, isForwardAllowed);
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                disposables.add(disposable);
                            }
                        });
                return;
            }
        }
        sendFileMessage(filePath, isMedia, "", 0, 0, fileName, fileSize, isForwardAllowed);
    }

    /**
     * Shared tail of sendFile. It sends message type 10 with an optional preview path and size,
     * and switches non-media files in embedded storage to a type 15 integration share with the
     * same root-info wait as sendImage.
     */
    private void sendFileMessage(String filePath, boolean isMedia, String previewUri, int width, int height,
            String fileName, long fileSize, boolean isForwardAllowed) {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null || ZmBaseApplication.getAppContext() == null) {
            return;
        }
        MessageParams params = new MessageParams();
        if (!StringUtils.isEmpty(previewUri)) {
            params.setPreviewPath(previewUri);
            params.setHasPreview(true);
            params.setPreviewDimension(ZMsgProtos.PreviewDimension.newBuilder().setX(width).setY(height).build());
        }
        params.setMessageType(10);
        params.setThreadType(threadItem == null ? 1 : 2);
        params.setE2EChat(isE2EChat);
        params.setSessionId(sessionId);
        params.setE2EFakeMessage(getString(R.string.zm_msg_e2e_fake_message));
        params.setFilePath(filePath);
        params.setDraftId(getDraftKey());
        params.setForwardAllowed(isForwardAllowed);
        if (!isMedia) {
            MMFileStorageViewModel storageViewModel = this.fileStorageViewModel;
            if (storageViewModel != null && storageViewModel.isEmbeddedStorage(sessionId)) {
                EmbeddedFileIntegrationMgr integrationMgr = IMModule.getInstance().getEmbeddedFileIntegrationMgr();
                if (integrationMgr == null || StringUtils.isEmpty(sessionId)) {
                    return;
                }
                if (integrationMgr.getRootNodeInfoFromCache(sessionId) == null) {
                    integrationMgr.getRootNodeInfo(sessionId);
                    return;
                }
                String userName = MemberDisplayUtil.getDisplayName(myself, null,
                        ZmAppHolder.INSTANCE.getProvider().getPhoneHelper().formatPhoneNumber(myself.getPhoneNumber()));
                params.setBody((CharSequence) getString(R.string.zm_msg_share_file_unsupported_68764, userName,
                        getFileStorageName(5), getString(R.string.zm_app_name_in_app_675433)));
                int type = zoomMessenger.groupFileStorageType(sessionId) != 2 ? 4 : 5;
                ZMsgProtos.FileIntegrationShareInfo info = ZMsgProtos.FileIntegrationShareInfo.newBuilder()
                        .setThirdFileStorage(true).setType(type).setFileSize((int) fileSize).setFileName(fileName)
                        .build();
                params.setMessageType(15);
                params.setFileIntegrationInfo(info);
            }
        }
        if (threadItem != null) {
            ZMsgProtos.CommentInfo.Builder builder = ZMsgProtos.CommentInfo.newBuilder();
            builder.setThrId(threadItem.messageId);
            builder.setThrTime(threadItem.serverSideTime);
            builder.setThrOwnerJid(threadItem.fromJid);
            params.setCommentInfo(builder.build());
        }
        params.setSelfChat(isSelfChat);
        String messageId = zoomMessenger.sendMessage(params, true);
        // Success is confirmed by looking the message up in the session. The listener then
        // receives the id the session reports.
        if (!StringUtils.isEmpty(messageId)) {
            ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
            if (session != null) {
                ZoomMessage message = session.getMessageById(messageId);
                if (message != null) {
                    ComposeListener listener = composeListener;
                    if (listener != null) {
                        listener.onMessageSent(sessionId, message.getMessageID());
                    }
                    notifyDraftSent();
                }
            }
        }
    }

    /**
     * Sends text that does not come from the input; handleBotAction uses it. Only SLASH_COMMAND
     * sets the command jid, and result code 9 means sent.
     */
    @Override
    public boolean sendCommandMessage(CharSequence content, String jid, CommandEditText.SendMsgType type) {
        int resultCode;
        try {
            SendRequestBuilder builder = new SendRequestBuilder(StringUtils.safe(sessionId), requireActivity(), null,
                    getMessengerInst()).setContent(new SpannableStringBuilder(content));
            if (type == CommandEditText.SendMsgType.SLASH_COMMAND) {
                builder.setCommandJid(jid);
            }
            resultCode = new SendRequestFactory.Builder()
                    .setMessenger(getMessengerInst())
                    .setNavContext(getNavContext())
                    .setCallback(createSendCallback())
                    .build()
                    .create(builder)
                    .execute()
                    .getResultCode();
        } catch (IOException e) {
            ZmLog.error("MMChatInputFragment", e.getMessage());
            return false;
        }
        return resultCode == 9;
    }

    @Override
    protected void onFileSelected(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        ClipData clipData = intent.getClipData();
        List<Uri> uriList = new ArrayList<>();
        // A single URI in getData takes priority; otherwise every non-null URI in the clip data is
        // collected.
        if (data != null) {
            uriList.add(data);
        } else if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uriList.add(uri);
                }
            }
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // On Android Q and later, picked URIs are copied asynchronously and the extras are never
        // read. Before Q, or without URIs, the picker's path and name extras are used.
        if (!uriList.isEmpty() && ZmOsUtils.isAtLeastQ()) {
            processUris(uriList, context);
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        List<ChatFile> chatFiles = new ArrayList<>();
        String selectedPath = extras.getString("selected_file_path");
        String selectedName = extras.getString("selected_file_name");
        if (StringUtils.isEmpty(selectedPath) || StringUtils.isEmpty(selectedName)) {
            return;
        }
        // Outside attach mode the selected file is sent immediately instead of being attached.
        if (!isAttachModeEnabled()) {
            sendSelectedFile(selectedPath, selectedName);
            return;
        }
        ChatFile chatFile;
        // The data URI is preferred over the extras path as the file source.
        if (data != null) {
            chatFile = new ChatFile(data.toString(), 5);
        } else {
            chatFile = new ChatFile(selectedPath, 5);
        }
        chatFile.resolveInfo(requireContext(), false);
        FileSelection selection = new FileSelection();
        FileCheckResult checkResult = checkFile(chatFile);
        selection.addCheckResult(checkResult);
        // A file that fails the check shows the error dialog and is not attached.
        if (!checkResult.isPassed()) {
            new FileSendTask(requireContext(), getNavContext(), getMessengerInst(), selection).showErrorDialog();
            return;
        }
        chatFiles.add(chatFile);
        if (!CollectionUtil.isEmpty((Collection) chatFiles)) {
            // chatFiles holds exactly the one file at this point. A file that can be sent directly
            // skips the draft list; otherwise it is added to the attachments.
            if (chatFiles.size() == 1 && chatFiles.get(0) != null && canSendDirectly(chatFiles.get(0))) {
                sendFilesDirectly(chatFiles);
                return;
            }
            addSelectedFiles(chatFiles);
        }
    }

    /**
     * Copies picked URIs on an io thread while a non-cancelable waiting dialog shows. The total
     * size already attached, or 0 without an adapter, is passed along. A true first value in the
     * resulting Pair means the file limit was reached and nothing is added; otherwise the second
     * value holds the files to attach.
     */
    private void processUris(List<Uri> uriList, Context context) {
        if (!isAdded() || isDetached()) {
            return;
        }
        showWaitingDialog();
        DraftFileAdapter adapter = this.draftFileAdapter;
        long totalSize = adapter == null ? 0L : adapter.getTotalFileSize();
        // After 10 s the timeout ends in onError, which only logs the error and dismisses the
        // dialog.
        Single.<Pair>create(emitter -> transformUris(uriList, context, totalSize, emitter))
                .timeout(10L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Pair>() {
                    @Override
                    public void onSuccess(@NonNull Pair result) {
                        dismissWaitingDialog();
                        if ((Boolean) result.getFirst()) {
                            getNavContext().getUiRouter().showFileLimitReached(context, getMaxFileCount());
                            return;
                        }
                        addTransformedFiles((List) result.getSecond());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ZmLog.error("MMChatInputFragment", e.getMessage());
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // If the fragment is gone by subscription time, the work is disposed at
                        // once and the dialog dismissed.
                        if (isAdded() && !isDetached()) {
                            disposables.add(disposable);
                            return;
                        }
                        disposable.dispose();
                        dismissWaitingDialog();
                    }
                });
    }

    private void transformUris(List uriList, Context context, long totalSize, SingleEmitter emitter) throws Throwable {
        emitter.onSuccess(FileTransformer.transformUris(uriList, context, totalSize, getFileDir()));
    }

    /**
     * Persists each new preview to the chat-app draft store unless a scheduled message is being
     * edited.
     */
    @Override
    protected void onChatAppPreviewAdded(ZMsgProtos.ChatAppMessagePreviewV2 preview) {
        super.onChatAppPreviewAdded(preview);
        ZmIMChatAppDraftViewModel model = chatAppDraftViewModel;
        if (model != null && preview != null && !scheduledEditing) {
            model.addPreview(preview);
        }
    }

    /**
     * Only the first three identifiers are passed on to the view model.
     */
    @Override
    protected void onChatAppPreviewRemoved(String s1, String s2, String s3, String s4) {
        super.onChatAppPreviewRemoved(s1, s2, s3, s4);
        ZmIMChatAppDraftViewModel model = chatAppDraftViewModel;
        if (model != null && !scheduledEditing) {
            model.removePreview(s1, s2, s3);
        }
    }

    /**
     * Requests AI compose suggestions only while the input is focused and not suppressed. The
     * messages are copied into a new LinkedList for the request.
     */
    @Override
    public void requestSmartReplies(List<String> messages, MessageEnvTypeForAI envType) {
        if (fileStorageViewModel == null || StringUtils.isEmpty(sessionId)) {
            return;
        }
        View input = commandEditText;
        if (input != null && input.isFocused() && !inputSuppressed) {
            fileStorageViewModel.requestAiCompose(new AiRequestWrapper(
                    new ChatAIRequest(sessionId, new LinkedList<>(messages), envType), isE2EChat, isGroup, isThreadReply));
        }
    }

    @Override
    public void onSentenceInput(CharSequence sequence, int position) {
        if (!canRequestCompletion(sequence)) {
            if (commandEditText != null) {
                commandEditText.clearCompletion();
            }
            return;
        }
        CharSequence input = commandEditText != null ? commandEditText.getInput() : sequence;
        // split drops trailing empty strings, so text made only of whitespace yields length 0 and
        // returns here, while an empty string yields one empty element and continues.
        if (input.toString().split("[ \\t\\n\\r\\f]").length < 1) {
            return;
        }
        InputViewModel model = this.inputViewModel;
        if (model == null) {
            return;
        }
        // A null result clears any completion on screen. A returned request id is remembered for
        // the asynchronous reply in onSentenceCompletion, and a completion returned immediately is
        // shown at once, with the caller's selection restored.
        SuggestionResult result = model.requestCompletion(requireContext(), input.toString(), sessionId, threadId);
        if (result == null) {
            if (commandEditText != null) {
                commandEditText.clearCompletion();
            }
            return;
        }
        if (!StringUtils.isEmpty(result.getRequestId())) {
            sentenceRequestIds.add(result.getRequestId());
        }
        if (!StringUtils.isEmpty(result.getCompletion()) && commandEditText != null) {
            commandEditText.showCompletion(result.getCompletion(), input);
            commandEditText.restoreSelection(sequence, position);
            return;
        }
        if (commandEditText != null) {
            commandEditText.clearCompletion();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onMoreSendEvent(ZMMoreSendEvent event) {
        // These events travel on a shared bus, so each fragment acts only on events for its own
        // session and thread. A null thread id and an empty one are treated as equal.
        String draftThreadId = StringUtils.isEmpty(threadId) ? "" : threadId;
        String eventThreadId = StringUtils.isEmpty(event.threadId) ? "" : event.threadId;
        if (!StringUtils.isSameString(event.sessionId, sessionId) || !StringUtils.isSameString(draftThreadId, eventThreadId)) {
            return;
        }
        ZMMoreSendEvent.Command command = event.command;
        // Scheduling first passes the DLP check, then saves the draft and opens the date-time
        // picker. Once a message is scheduled, the input is reset and the schedule tab opens: as a
        // standalone activity on phones, through a bus event on tablets.
        if (command == ZMMoreSendEvent.Command.OPEN_SCHEDULER) {
            String text = commandEditText != null ? commandEditText.getInput().toString() : "";
            checkDlpPolicy(true, !StringUtils.isEmpty(text) ? text : "", new ContinueCallback() {
                @Override
                public void onContinue() {
                    saveDraft();
                    MMScheduledMessageDateTimePickerFragment pickerFragment = new MMScheduledMessageDateTimePickerFragment();
                    pickerFragment.setSession(sessionId, threadId);
                    pickerFragment.setOnScheduledListener(() -> openScheduleTab());
                    pickerFragment.show(getMessengerInst(), requireActivity().getSupportFragmentManager(),
                            "MMChatInputFragment", true);
                    ChatSettingsHelper.trackOpenScheduler(getMessengerInst(), isThreadReply);
                }

                private void openScheduleTab() {
                    resetUIAfterSend();
                    if (!ZmDeviceUtils.isTabletNew()) {
                        IMDraftsStandaloneActivity.showAsScheduleTab(requireActivity());
                        return;
                    }
                    EventBus.getInstance().post(new ZMDraftEvent(ZMDraftEvent.EventType.OPEN_SCHEDULE_TAB));
                }
            });
            return;
        }
        // Send-multiple opens a multi-select recipient picker with request code 152, excluding
        // this session and hiding notes. When files are attached, E2E and external chats are left
        // out. The result comes back in onActivityResult.
        if (command == ZMMoreSendEvent.Command.OPEN_SEND_MULTIPLE) {
            String title = getString(R.string.zm_mm_lbl_select_recipients_747504);
            String btnSend = getString(R.string.zm_btn_send);
            String hint = getString(R.string.zm_mm_lbl_group_member_not_externl_add_contact_hint_943147);
            SelectRecentSessionParameter parameter = new SelectRecentSessionParameter();
            parameter.isGroupContactSelect = false;
            DraftFileAdapter adapter = this.draftFileAdapter;
            boolean hasFile = adapter != null && (!adapter.getImageItems().isEmpty() || !adapter.getFileItems().isEmpty());
            RecentSessionBuilder builder = new RecentSessionBuilder(this)
                    .setIsSingleChoice(false)
                    .setOnlyBuddies(false)
                    .setIncludeE2EChats(!hasFile)
                    .setIncludeExternal(!hasFile)
                    .setMultipleChoice(true)
                    .setRequestCode(152)
                    .setMaxCount(MAX_SEND_MULTIPLE)
                    .setSessionType(1)
                    .setHint(hint)
                    .setTitle(title)
                    .setExcludedIds(new ArrayList<String>(Collections.singletonList(sessionId)))
                    .setButtonText(btnSend)
                    .setShowSelectedList(true)
                    .setMaxCountMessage(getResources().getQuantityString(
                            R.plurals.zm_mm_lbl_send_multiple_reach_max_747504, MAX_SEND_MULTIPLE, MAX_SEND_MULTIPLE))
                    .setHideMyNotes(true)
                    .setParameter(parameter);
            SelectRecentService recentService = ZmAppHolder.INSTANCE.getProvider().getSelectRecentService();
            // Without the selection service, nothing is shown.
            if (recentService.hasService()) {
                recentService.showSelectRecentSessionAndBuddy(this, getFragmentResultTargetId(), builder, 1, false);
            }
        }
    }

    /**
     * Runs the DLP check for the given text and continues when it allows it.
     */
    private void checkDlpPolicy(boolean isScheduleMsg, String msg, ContinueCallback continueCallback) {
        if (getContext() == null || getMessengerInst().getZoomMessenger() == null) {
            return;
        }
        IMProtos.DlpPolicyCheckResult dlpResult = DlpHelper.checkPolicy(msg, getMessengerInst());
        // No result, or a result of false, means no policy hit, so the action continues
        // immediately.
        if (dlpResult == null || !dlpResult.getResult()) {
            continueCallback.onContinue();
            return;
        }
        IMProtos.DlpPolicy dlpPolicy = dlpResult.getPolicy();
        // A hit without policy details stops silently, without continuing.
        if (dlpPolicy == null) {
            return;
        }
        int actionType = dlpPolicy.getActionType();
        IMProtos.DlpPolicyEvent.Builder eventBuilder = DlpHelper.buildPolicyEvent(getContext(), dlpPolicy.getPolicyID(),
                dlpResult.getContent(), dlpResult.getKeyword(), sessionId, isGroup, getMessengerInst());
        if (eventBuilder == null) {
            return;
        }
        // Action 1 reports and continues. Action 2 shows a warning whose confirm button reports
        // and continues, while cancel reports a cancel. Action 3 shows a blocking dialog and never
        // continues. Any other action type, and types 2 or 3 without a ZMActivity host, neither
        // continues nor shows anything.
        if (actionType == 1) {
            DlpHelper.reportAction(eventBuilder, getMessengerInst(), 1);
            continueCallback.onContinue();
        } else if (actionType == 2) {
            if (getActivity() instanceof ZMActivity) {
                int titleRes = isScheduleMsg ? R.string.zm_draft_tab_dlp_schedule_message_548175
                        : R.string.zm_draft_tab_dlp_save_message_548175;
                int messageRes = isScheduleMsg ? R.string.zm_draft_tab_dlp_schedule_message_548175
                        : R.string.zm_draft_tab_dlp_save_message_548175;
                int buttonRes = isScheduleMsg ? R.string.zm_draft_tab_dlp_schedule_button_548175
                        : R.string.zm_draft_tab_dlp_save_button_548175;
                int confirmRes = isScheduleMsg ? R.string.zm_draft_tab_dlp_schedule_button_548175
                        : R.string.zm_draft_tab_dlp_save_button_548175;
                DlpHelper.showWarningDialog(titleRes, messageRes, buttonRes, confirmRes, (ZMActivity) getActivity(),
                        dlpPolicy.getPolicyName(),
                        (dialog, which) -> onDlpWarningConfirmed(eventBuilder, continueCallback, dialog, which),
                        (dialog, which) -> onDlpWarningCanceled(eventBuilder, dialog, which), false);
            }
        } else if (actionType == 3 && getActivity() instanceof ZMActivity) {
            DlpHelper.showBlockedDialog(isScheduleMsg ? R.string.zm_draft_tab_dlp_unable_to_schedule_548175
                            : R.string.zm_draft_tab_dlp_unable_to_save_548175,
                    isScheduleMsg ? R.string.zm_draft_tab_dlp_unable_to_schedule_548175
                            : R.string.zm_draft_tab_dlp_unable_to_save_548175,
                    (ZMActivity) getActivity(), eventBuilder, dlpPolicy.getPolicyName(), false, getMessengerInst());
        }
    }

    private void onDlpWarningConfirmed(IMProtos.DlpPolicyEvent.Builder eventBuilder, ContinueCallback continueCallback,
            DialogInterface dialog, int which) {
        DlpHelper.reportAction(eventBuilder, getMessengerInst(), 2);
        continueCallback.onContinue();
    }

    private void onDlpWarningCanceled(IMProtos.DlpPolicyEvent.Builder eventBuilder, DialogInterface dialog, int which) {
        DlpHelper.reportCancel(eventBuilder, getMessengerInst());
    }

    /**
     * Asks for confirmation before notifying everyone; returns true if the dialog was shown.
     */
    private boolean confirmAtAllThen(Runnable action) {
        // Applies only to group chats in input mode 0 with an input view. False tells the caller
        // to go ahead directly, either because no confirmation is needed or because the host is
        // not a ZMActivity. The action runs only from the dialog's positive button; no negative
        // listener is set.
        if (commandEditText == null || getInputMode() != 0 || !isGroup) {
            return false;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        AtAllHelper.Result result = AtAllHelper.check(zoomMessenger, sessionId, commandEditText.getMentionRanges(2));
        if (!result.needsConfirm()) {
            return false;
        }
        if (!(getActivity() instanceof ZMActivity)) {
            return false;
        }
        ZMActivity activity = (ZMActivity) getActivity();
        String msgNotice = AtAllHelper.buildNotice(activity, result);
        AlertDialogHelper.showConfirmDialog(activity,
                activity.getString(R.string.zm_mm_atall_notify_title_people_1270115, result.getMemberCount()),
                msgNotice, R.string.zm_btn_save, R.string.zm_mm_edit_message_19884, true,
                (dialog, which) -> action.run(), null);
        return true;
    }

    /**
     * After a drag that ends in COMPACT, the spacer drops to zero height and is pinned to the top
     * and bottom of draggable_root. Other end modes keep the constraints from onDragStart.
     * Visibility is rechecked in every case.
     */
    @Override
    public void onDragEnd(ZmChatInputDraggableMode mode) {
        View view = upholderView;
        if (view != null && mode == ZmChatInputDraggableMode.COMPACT) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = 0;
            upholderView.setLayoutParams(params);
            ConstraintSet set = new ConstraintSet();
            set.clone((ConstraintLayout) inputRootLayout);
            set.clear(R.id.upholder_view);
            set.connect(R.id.upholder_view, 3, R.id.draggable_root, 3);
            set.connect(R.id.upholder_view, 4, R.id.draggable_root, 4);
            set.applyTo((ConstraintLayout) inputRootLayout);
        }
        updateDraggableVisibilityState();
    }

    /**
     * An empty jid, a missing messenger or an unknown buddy gives false.
     */
    private boolean isAgentBuddy(String jid) {
        if (!StringUtils.isEmpty(jid) && getMessengerInst() != null) {
            ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
            if (zoomMessenger == null) {
                return false;
            }
            ZmBuddyMetaInfo buddyMetaInfo = ZmBuddyMetaInfo.fromZoomBuddy(zoomMessenger.getBuddyWithJID(jid),
                    getMessengerInst());
            if (buddyMetaInfo != null && buddyMetaInfo.isAgent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Paste check for the input. It returns false and shows a tip when the link-preview model
     * refuses the URL in this session; without a model or a session id every paste is allowed.
     */
    private boolean checkShareAllowed(String url) {
        LinkPreviewViewModel viewModel = linkPreviewViewModel;
        if (viewModel != null && sessionId != null && !viewModel.canPaste(url, sessionId)) {
            us.zoom.uicommon.widget.TipHelper.INSTANCE.show(
                    getString(R.string.zm_deeplink_direct_message_cant_share_773398), 1, R.drawable.zm_ic_warning);
            return false;
        }
        return true;
    }

    /**
     * Reloads draft files only when the draft actually has font style items and the list views
     * exist.
     */
    private void loadFontStyles(String draftId) {
        if (StringUtils.isEmpty(draftId)) {
            return;
        }
        List<ZMsgProtos.FontStyleItem> items = getMessengerInst().getFontStyleHelper()
                .getFontStyleItems(getMessengerInst(), draftId);
        if (items != null && !items.isEmpty() && draftFileListView != null && draftFileAdapter != null) {
            reloadDraftFiles();
            draftFileAdapter.notifyDataSetChanged();
            updateDraftFileList();
            updateSendButton();
        }
    }

    /**
     * Found through the same "WaitingDialog" tag that showWaitingDialog uses.
     * dismissAllowingStateLoss lets it close even after the fragment state has been saved.
     */
    private void dismissWaitingDialog() {
        Fragment fragment = getParentFragmentManager().findFragmentByTag("WaitingDialog");
        if (fragment instanceof ZMDialogFragment) {
            ((ZMDialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Seeds the at-all timezone cache from local group data, so the count is known before any
     * fetch callback reaches groupPropertyListener.
     */
    private void refreshGroupTimezone() {
        if (StringUtils.isEmpty(sessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        ZoomGroup zoomGroup = zoomMessenger != null ? zoomMessenger.getGroupById(sessionId) : null;
        if (zoomGroup != null) {
            List<String> timezones = zoomGroup.getGroupTimezoneInfo();
            if (timezones != null) {
                AtAllHelper.cacheTimezoneCount(zoomGroup.getGroupID(), timezones.size());
            }
        }
    }

    /**
     * Builds the link-preview view model with a clipboard provider that returns the clipboard only
     * while the fragment is resumed and has a context; at all other times it returns null.
     */
    private LinkPreviewViewModel createDraftViewModel() {
        ContactRepository contactRepository = AppServices.getInstance().contactRepository;
        ChatInfoRepository chatInfoRepository = AppServices.getInstance().chatInfoRepository;
        return new ViewModelProvider(this, new LinkPreviewViewModelFactory(contactRepository, chatInfoRepository,
                new ClipboardProvider() {
                    @Override
                    public ClipboardManager getClipboardManager() {
                        if (!isResumed()) {
                            return null;
                        }
                        Context context = getContext();
                        if (context != null) {
                            return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        }
                        return null;
                    }
                })).get(LinkPreviewViewModel.class);
    }

    /**
     * Tablet only. Content is reported when the focused input holds text, otherwise when
     * attachments exist. Example: an unfocused input with text and no files reports false.
     */
    private void updateTabletSendState() {
        if (!ZmDeviceUtils.isTabletNew()) {
            return;
        }
        View input = commandEditText;
        if (input != null && input.hasFocus() && commandEditText.getText().length() > 0) {
            setDraggableCollapsed(true);
            return;
        }
        DraftFileAdapter adapter = this.draftFileAdapter;
        setDraggableCollapsed(adapter != null && adapter.getItemCount() > 0);
    }

    private void showWaitingDialog() {
        FragmentManager fragmentManager = getParentFragmentManager();
        WaitingDialog dialog = WaitingDialog.newInstance(R.string.zm_msg_waiting);
        dialog.setCancelable(false);
        dialog.show(fragmentManager, "WaitingDialog");
    }

    /**
     * Each send builds a fresh SendCallbackFactory bound to this fragment; it reaches the fragment
     * through the package-level accessors above.
     */
    private TransferCallbacks.Callback createSendCallback() {
        return new SendCallbackFactory(this);
    }

    /**
     * Example with a 500 ms window: the first click ever passes and records its time t. A click at
     * t + 300 is dropped without moving t, and one at t + 600 passes and becomes the new t.
     */
    private boolean isThrottled() {
        if (lastThrottleTime == 0L) {
            lastThrottleTime = SystemClock.elapsedRealtime();
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        if (now - lastThrottleTime > throttleIntervalMs) {
            lastThrottleTime = now;
            return false;
        }
        return true;
    }

    /**
     * Prefers the id of the draft being edited and falls back to the controller's current draft
     * id; without a controller it returns null.
     */
    private String getDraftKey() {
        DraftController controller = draftController;
        if (controller == null) {
            return null;
        }
        String editingDraftId = controller.getEditingDraftId();
        if (!StringUtils.isEmpty(editingDraftId)) {
            return editingDraftId;
        }
        return draftController.getDraftId();
    }

    /**
     * Popups anchor to the provider's view when one is given, otherwise to the fragment's root
     * view.
     */
    private View getAnchorView() {
        AnchorProvider provider = this.anchorProvider;
        View anchorView = provider != null ? provider.getAnchorView() : null;
        return anchorView == null ? rootView : anchorView;
    }

    private Runnable getDelayedUpdateTask() {
        if (delayedUpdateTask == null) {
            delayedUpdateTask = () -> runDelayedUpdate();
        }
        return delayedUpdateTask;
    }

    /**
     * Target of the shared idle task; tells the compose listener that input has gone quiet.
     */
    private void runDelayedUpdate() {
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onInputIdle();
        }
    }

    /**
     * Guards the delayed call from onSelectionChanged against a fragment that was removed in the
     * meantime.
     */
    private void updateOnAdded() {
        if (isAdded()) {
            showNotInChannelOptions();
        }
    }

    /**
     * Keeps the first MAX_MESSAGE_LENGTH characters and moves the cursor to the end.
     */
    private void truncateInput() {
        CommandEditText input = commandEditText;
        if (input != null) {
            input.setText(input.getText().subSequence(0, MAX_MESSAGE_LENGTH));
            commandEditText.setSelection(commandEditText.length());
        }
    }

    private void updateInputPanel() {
        panelController.dispatch(Action.UpdateInputPanel);
    }

    /**
     * Positive-button action of the at-all dialog opened from sendEditMessage; it re-enters the
     * send with the flag set.
     */
    private void onAtAllConfirmed() {
        atAllConfirmed = true;
        sendEditMessage();
    }

    /**
     * Posted from onResume; resets the link-preview model's state.
     */
    private void clearComposeState() {
        LinkPreviewViewModel viewModel = linkPreviewViewModel;
        if (viewModel != null) {
            viewModel.clear();
        }
    }

    /**
     * True when the message being edited already carries an at-info item of type 2; such edits
     * skip the at-all confirmation in sendEditMessage.
     */
    private boolean hasAtAllMention() {
        ZoomMessage message = editingMessage;
        if (message == null) {
            return false;
        }
        ZMsgProtos.AtInfoList atInfoList = message.getMsgAtInfoList();
        if (atInfoList == null) {
            return false;
        }
        for (ZMsgProtos.AtInfoItem item : atInfoList.getAtInfoItemList()) {
            if (item.getType() == 2) {
                return true;
            }
        }
        return false;
    }

    private void showE2eFirstSendNotice() {
        if (PreferenceUtil.readBooleanValue("ZM_MM_E2E_FIRST_SEND_SEPARATE_MESSAGE", false)) {
            return;
        }
        Activity host = getActivity();
        if (host == null) {
            return;
        }
        boolean isChannel = false;
        if (isGroup) {
            ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
            if (zoomMessenger != null) {
                ZoomGroup group = zoomMessenger.getGroupById(sessionId);
                isChannel = group != null && group.isRoom();
            }
        }
        ZMAlertDialog dialog = new ZMAlertDialog.Builder(host)
                .setMessage(isChannel ? R.string.zm_mm_lbl_message_sent_separately_in_channel_notification_137127
                        : R.string.zm_mm_lbl_message_sent_separately_in_chat_notification_137127)
                .setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        if (!host.isFinishing()) {
            PreferenceUtil.saveBooleanValue("ZM_MM_E2E_FIRST_SEND_SEPARATE_MESSAGE", true);
            dialog.show();
        }
    }

    /**
     * Copies the removed span and its text, then posts restoreSpanIfMatched so the check runs
     * after the current edit has finished. Every AtSpan is a candidate, while not-in-channel spans
     * flagged by onMembersAddedToChannel are not.
     */
    private void onSpanRemoved(Spannable spannable, Object keySpan, int start, int end) {
        if (keySpan instanceof AtSpan) {
            AtSpan atSpan = ((AtSpan) keySpan).copy();
            String replacement = spannable.subSequence(start, end).toString();
            handler.post(() -> restoreSpanIfMatched(start, end, spannable, replacement, atSpan));
            return;
        }
        if (keySpan instanceof AtNotInChannelSpan) {
            AtNotInChannelSpan atSpan = (AtNotInChannelSpan) keySpan;
            // a span replaced by an AtSpan is not added back
            if (!atSpan.isFromReplaceByAtSpan) {
                AtNotInChannelSpan spanCopy = atSpan.copy();
                String replacement = spannable.subSequence(start, end).toString();
                handler.post(() -> restoreSpanIfMatched(start, end, spannable, replacement, spanCopy));
            }
        }
    }

    /**
     * Shows the options for the not-in-channel mention under the cursor.
     */
    private void showNotInChannelOptions() {
        ZMMaterialEditText input = commandEditText;
        if (input == null) {
            return;
        }
        try {
            Editable text = input.getText();
            // Posts one NotInChannelEvent, for the first span under the cursor. Any exception is
            // logged rather than thrown.
            for (AtNotInChannelSpan span : text.getSpans(0, text.length(), AtNotInChannelSpan.class)) {
                if (isCursorInSpan(text, span)) {
                    EventBus.getInstance().post(new NotInChannelEvent(span.jId));
                    return;
                }
            }
        } catch (Exception e) {
            ZmLog.error("MMChatInputFragment", e, "handleNotChannelMemberOptionPanel");
        }
    }

    /**
     * Checks run in order: a hidden input hides the view; attachments, or a layout of two or more
     * lines, show it; otherwise COMPACT mode hides it and other modes keep the current visibility.
     * A null layout, before the first layout pass, counts as fewer than two lines.
     */
    private void updateDraggableVisibilityState() {
        if (draggableView == null) {
            return;
        }
        if (isInputHidden) {
            draggableView.setVisibility(View.GONE);
            return;
        }
        DraftFileAdapter adapter = this.draftFileAdapter;
        if (adapter != null && adapter.getItemCount() > 0) {
            draggableView.setVisibility(View.VISIBLE);
            return;
        }
        if (commandEditText != null) {
            Layout layout = commandEditText.getLayout();
            if (layout != null && layout.getLineCount() >= 2) {
                draggableView.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (draggableView.getMode() == ZmChatInputDraggableMode.COMPACT) {
            draggableView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels in one of two ways. If editing started here through editScheduledMessage, the input
     * is reset and the normal session draft reloaded; otherwise the host is told through the
     * "schedule_editing_complete" fragment result. Both paths clear the scheduled state and reset
     * the panel.
     */
    @Override
    protected void onCancelScheduledEdit() {
        if (isEditingScheduled) {
            isEditingScheduled = false;
            resetUIAfterSend();
            DraftController controller = draftController;
            if (controller != null) {
                ZmMessageItem item = threadItem;
                controller.loadDraft(sessionId, threadId, item != null ? item.serverSideTime : 0L);
            }
        } else {
            Bundle result = new Bundle();
            result.putString("action", "schedule_editing_complete");
            getParentFragmentManager().setFragmentResult("schedule_editing_complete", result);
        }
        ChatStateCleaner.clearScheduledState(getMessengerInst(), sessionId);
        ChatSettingsHelper.trackScheduleEditComplete(getMessengerInst(), isThreadReply);
        panelController.dispatch(Action.ResetInputPanel);
    }

    @Override
    protected boolean isDraftSupported() {
        return true;
    }

    /**
     * Checks 200 ms later for a not-in-channel mention under the cursor.
     */
    @Override
    protected void onSelectionChanged() {
        handler.postDelayed(() -> updateOnAdded(), 200L);
    }

    /**
     * Off when Giphy is unavailable. In E2E chats the messenger's separate setting decides.
     */
    @Override
    protected boolean isGiphyEnabled() {
        if (!MucAvatarHelper.isGiphyAvailable()) {
            return false;
        }
        if (isE2EChat) {
            ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
            return zoomMessenger != null && zoomMessenger.isGiphyEnabledForCSE();
        }
        return true;
    }

    /**
     * Switches the compose box to editing a scheduled draft. The current draft is saved before the
     * reset clears the input. The scheduled draft and its file styles are then loaded and the
     * schedule UI is shown.
     */
    @Override
    public void editScheduledMessage(String draftId) {
        if (StringUtils.isEmpty(draftId)) {
            return;
        }
        saveDraft();
        resetUIAfterSend();
        isEditingScheduled = true;
        scheduledDraftId = draftId;
        DraftController controller = draftController;
        if (controller != null) {
            controller.loadDraft(draftId);
        }
        loadFontStyles(draftId);
        scheduleStateView.setScheduled(true);
        panelController.showPanel(ViewPanel.TextInput);
        panelController.dispatch(Action.ScheduleMessage);
    }

    @Override
    protected void sendEditMessage() {
        if (getContext() == null || commandEditText == null) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        // Proceeds when the at-all dialog was already confirmed, when the message being edited
        // already mentions everyone, or when confirmAtAllThen finds nothing to confirm; it is only
        // called if the first two are false. If it shows the dialog, this call returns and
        // onAtAllConfirmed re-enters later.
        if (zoomMessenger == null || !(atAllConfirmed || hasAtAllMention() || !confirmAtAllThen(() -> onAtAllConfirmed()))) {
            return;
        }
        // Cleared right away, so the next edit asks again.
        atAllConfirmed = false;
        MentionGroupMgr mentionGroupMgr = zoomMessenger.getMentionGroupMgr();
        // With mention groups enabled, a missing manager aborts the edit.
        if (zoomMessenger.isEnableMentionGroups() && mentionGroupMgr == null) {
            return;
        }
        commitInput((EditText) commandEditText);
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null || editingMessage == null) {
            return;
        }
        List atInfoList = new ArrayList<>();
        List mentionRanges = new ArrayList<>();
        // Only ranges of types 2 and 3 become at-info items; other ranges are not sent.
        mentionRanges.addAll(commandEditText.getMentionRanges(2));
        mentionRanges.addAll(commandEditText.getMentionRanges(3));
        if (!mentionRanges.isEmpty()) {
            for (MentionRange range : (List<MentionRange>) mentionRanges) {
                ZMsgProtos.AtInfoItem.Builder builder = ZMsgProtos.AtInfoItem.newBuilder();
                String text = commandEditText.getText().subSequence(range.getStart(), range.getEnd()).toString();
                boolean endsWithSpace = text.endsWith(" ");
                builder.setJid(range.getJid());
                builder.setPositionStart(range.getStart());
                // The stored end drops a trailing space plus one more character. Example: a range
                // from 5 to 10 over "@Ann " stores end 8, and a range from 5 to 9 over "@Ann" also
                // stores 8.
                builder.setPositionEnd(range.getEnd() - (endsWithSpace ? 2 : 1));
                // Range type 2 maps to at-info type 4 for mention groups and 1 otherwise; type 3
                // stays 3.
                if (range.getType() == 2) {
                    if (zoomMessenger.isEnableMentionGroups() && mentionGroupMgr != null
                            && mentionGroupMgr.isMentionGroup(range.getJid())) {
                        builder.setType(4);
                    } else {
                        builder.setType(1);
                    }
                } else if (range.getType() == 3) {
                    builder.setType(3);
                } else {
                    builder.setType(0);
                }
                // An item is kept only if the text in the range still equals the mention label and
                // the range ends before the input limit; edited or cut-off mentions are dropped.
                if (StringUtils.isSameString(text, range.getLabel()) && range.getEnd() < getMaxInputLength()) {
                    // An everyone mention becomes type 2 with the session's at-all jid and sets
                    // hasAtAll when it is allowed. Otherwise a toast explains why, and the item is
                    // still added with its earlier type.
                    if (StringUtils.isSameString(range.getJid(), "jid_select_everyone")
                            || TextUtils.equals(range.getJid(), ChatPolicyUtils.getAtAllJid(sessionId))) {
                        boolean pmcGroup = zoomMessenger.isPMCGroup(sessionId);
                        if (AtAllPermission.canMentionAll(zoomMessenger, sessionId)) {
                            hasAtAll = true;
                            builder.setType(2);
                            builder.setJid(ChatPolicyUtils.getAtAllJid(sessionId));
                        } else {
                            ToastUtils.show(getString(pmcGroup ? R.string.zm_hint_at_all_disabled_for_chat_1004829
                                    : R.string.zm_hint_at_all_disabled_467643), 1);
                        }
                    }
                    atInfoList.add(builder.build());
                }
            }
        }
        int length = commandEditText.getText().length();
        ArrayList segments = new ArrayList<>();
        FontStyleUtil.collectSegmentStyles(commandEditText.getText(), segments, length, getMessengerInst());
        // Style positions continue after the text and its segment styles; see
        // sendEditedMessageWithFiles for a worked example.
        int position = length + segments.size();
        ArrayList fontStyles = new ArrayList<>();
        long version = zoomMessenger.getFontStyleVersion();
        // Splits the edited message's style items into inline styles and attached files.
        FontStyleSplit split = splitFontStyle(editingMessage.getFontStyte());
        List inlineStyles = split.getStyles();
        List files = split.getFiles();
        // If any file needs transforming, the whole list is transformed once, asynchronously with
        // a 10 s timeout, and the send continues in onSuccess; an error shows a send-failed toast.
        // Otherwise the files go straight through.
        for (ChatFile chatFile : (List<ChatFile>) files) {
            if (FileFactory.needsTransform(chatFile.getSource())) {
                Single.<List<ChatFile>>create(emitter -> transformFiles(files, emitter))
                        .timeout(10L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<ChatFile>>() {
                            @Override
                            public void onSuccess(@NonNull List<ChatFile> list) {
                                sendEditedMessageWithFiles(list, position, inlineStyles, fontStyles, version,
                                        atInfoList, session, segments);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                ZmLog.error("MMChatInputFragment", e.getMessage());
                                ToastUtils.show(getString(R.string.zm_description_mm_btn_edit_msg_send_fail_134164), 1);
                            }

                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {
                                // A subscription that arrives after the fragment has gone is
                                // disposed at once, so the edit is not sent.
                                if (isAdded() && !isDetached()) {
                                    disposables.add(disposable);
                                    return;
                                }
                                disposable.dispose();
                            }
                        });
                return;
            }
        }
        sendEditedMessageWithFiles(files, position, inlineStyles, fontStyles, version, atInfoList, session, segments);
    }

    @Override
    protected void onClickBtnSend() {
        // In input mode 0, which getInputMode always returns here, over-limit text blocks the
        // send.
        if (getInputMode() == 0) {
            TextView input = commandEditText;
            if (input != null && input.length() > getMaxInputLength()) {
                return;
            }
        }
        // With TalkBack on, clicks are throttled: 2600 ms while offline, 500 ms while online.
        if (DeviceUtils.isTalkbackOn(getActivity())) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                setThrottleInterval(2600L);
            } else {
                setThrottleInterval(500L);
            }
            if (isThrottled()) {
                return;
            }
        }
        super.onClickBtnSend();
    }

    @Override
    public void refreshInputOptions() {
    }

    @Override
    protected void onClickBtnSendFile() {
        if (!checkSendPermission(true)) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        // External contacts skip the menu and go straight to the share-all-files item.
        if (SharedSpaceUtil.isExternalBuddy(sessionBuddy)) {
            onFileMenuItemSelected(new MMChatInputFragment.FileMenuItem(getString(R.string.zm_btn_share_all_file), 0, 0));
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof ZMActivity)) {
            // A host that is not a ZMActivity is reported as an exception, and no menu is shown.
            ExceptionReporter.report(new ClassCastException("MMChatInputFragment-> onClickBtnSendFile: " + getActivity()));
            return;
        }
        ZMActivity activity = (ZMActivity) getActivity();
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        ArrayList menuItems = new ArrayList<>();
        menuItems.add(new MMChatInputFragment.FileMenuItem(getString(R.string.zm_btn_share_all_file), 0, 0));
        IMProtos.FileIntegrations integrations = zoomMessenger.getListForFileIntegrationShare();
        if (integrations != null && integrations.getDataCount() > 0
                && MMChatInputFragment.isFileIntegrationAvailable(activity)) {
            // Integrations of type 1 are never listed, and the list appears only when integrations
            // are available to this activity.
            for (IMProtos.FileIntegrationData data : integrations.getDataList()) {
                if (data.getType() == 1) {
                    continue;
                }
                MMChatInputFragment.FileMenuItem item = createFileIntegrationMenuItem(data.getType());
                if (item != null) {
                    menuItems.add(item);
                }
            }
        }
        Collections.sort(menuItems, new MenuItemComparator());
        // Added after sorting, so the memory-log item always comes last.
        menuItems.add(new MMChatInputFragment.FileMenuItem(getString(R.string.zm_btn_share_memory_log_file_680067), 6, 0));
        ContextMenuAdapter adapter = new ContextMenuAdapter(requireContext()) {
            @Override
            protected String getItemText(Object item) {
                return MucAvatarHelper.getMenuItemLabel(IMModule.getInstance(), item);
            }
        };
        adapter.addAll(menuItems);
        new SimpleContextMenuDialog.Builder(activity)
                .setTitle(DialogTitleUtil.createTitle(activity, null, getString(R.string.zm_lbl_content_send_a_file_256640)))
                .setAdapter(adapter, new CommandItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MMChatInputFragment.FileMenuItem item = (MMChatInputFragment.FileMenuItem) adapter.getItem(position);
                        if (item == null) {
                            return;
                        }
                        onFileMenuItemSelected(item);
                    }
                })
                .build()
                .show(fragmentManager);
    }

    /**
     * A missing view model allows the camera; otherwise the model's camera policy decides.
     */
    @Override
    protected void onClickBtnCamera() {
        if (checkSendPermission(true)) {
            MMThreadsFragmentViewModel viewModel = this.fileStorageViewModel;
            if (viewModel == null || viewModel.isCameraAllowed()) {
                openCamera();
            }
        }
    }

    /**
     * Off outside E2E mode. In E2E mode it is off only for an external buddy while IM is not
     * disabled.
     */
    @Override
    protected boolean isVoiceTalkEnabled() {
        if (!isE2EChatMode()) {
            return false;
        }
        boolean imDisabled = getMessengerInst().isIMDisabled();
        return !(SharedSpaceUtil.isExternalBuddy(sessionBuddy) && !imDisabled);
    }

    /**
     * Announcements get their own hint, thread replies the reply hint, and every other chat a hint
     * built from the session name.
     */
    @Override
    protected void updateHintState() {
        if (isAnnouncement) {
            if (commandEditText != null) {
                setHintRes(R.string.zm_msg_announcements_hint_143931);
            }
            return;
        }
        if (!isThreadReply) {
            updateHintWithSessionName();
            return;
        }
        if (commandEditText != null) {
            setHintRes(R.string.zm_lbl_type_message_replay_hint_143931);
        }
    }

    /**
     * Order: the DLP check, then an at-all confirmation if one is needed, then the draft update.
     * The runnable runs either from the dialog or directly. It ends the scheduled edit the same
     * two ways as onCancelScheduledEdit and always clears isEditingScheduled.
     */
    @Override
    public void saveScheduledEdit() {
        CommandEditText input = commandEditText;
        if (input == null) {
            return;
        }
        checkDlpPolicy(false, input.getInput().toString(), new ContinueCallback() {
            @Override
            public void onContinue() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateScheduledDraft();
                        if (isEditingScheduled) {
                            resetUIAfterSend();
                            DraftController controller = draftController;
                            if (controller != null) {
                                controller.loadDraft(sessionId, threadId,
                                        threadItem != null ? threadItem.serverSideTime : 0L);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("action", "schedule_editing_complete");
                            getParentFragmentManager().setFragmentResult("schedule_editing_complete", bundle);
                        }
                        isEditingScheduled = false;
                    }
                };
                if (confirmAtAllThen(runnable)) {
                    return;
                }
                runnable.run();
            }
        });
    }

    /**
     * Previews that are link unfurls inside the compose box are removed before saving, so only the
     * remaining chat-app previews are stored for the session and thread. Nothing is saved while a
     * scheduled message is being edited.
     */
    @Override
    protected void onSaveDraft() {
        super.onSaveDraft();
        if (chatAppDraftViewModel == null) {
            return;
        }
        DraftFileAdapter adapter = this.draftFileAdapter;
        if (adapter != null && !scheduledEditing) {
            List<ZMsgProtos.ChatAppMessagePreviewV2> previews = adapter.getChatAppPreviews();
            Iterator<ZMsgProtos.ChatAppMessagePreviewV2> iterator = previews.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getPreviewInCompose().getIsLinkUnfurlingInComposebox()) {
                    iterator.remove();
                }
            }
            chatAppDraftViewModel.savePreviews(sessionId, threadId, previews);
        }
    }

    /**
     * For an edited message of type 17, the local copies of its attached files are deleted on a
     * background thread before the attachments are cleared.
     */
    @Override
    protected void onEditMessageFinished() {
        super.onEditMessageFinished();
        ZoomMessage message = editingMessage;
        if (message != null && message.getMessageType() == 17) {
            List files = splitFontStyle(editingMessage.getFontStyte()).getFiles();
            if (!CollectionUtil.isEmpty((Collection) files)) {
                ThreadPools.runOnBackground(() -> deleteLocalFiles(files));
            }
        }
        clearAttachments();
        DraftFileAdapter adapter = this.draftFileAdapter;
        if (adapter != null) {
            adapter.setSelectionMode(fileSelectionMode);
        }
    }

    /**
     * Also clears stored chat-app previews for the session and thread, except during scheduled
     * editing.
     */
    @Override
    protected void onDraftCleared() {
        super.onDraftCleared();
        ZmIMChatAppDraftViewModel model = chatAppDraftViewModel;
        if (model != null && !scheduledEditing) {
            model.clearPreviews(sessionId, threadId);
        }
    }

    /**
     * Groups use the topic display name when there is one, otherwise the group name. One-to-one
     * chats use the buddy's screen name, and room buddies get a cannot-chat hint. Missing names
     * fall back to the generic hint, and named hints are posted through updateHint for emoji
     * formatting.
     */
    @Override
    protected void updateHintWithSessionName() {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null || commandEditText == null) {
            return;
        }
        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            if (group == null) {
                setHintRes(R.string.zm_lbl_type_message_hint_143931);
                return;
            }
            String groupName = group.getGroupName();
            String topicName = group.getChatTopicDisplayNameListHelper(true, 3);
            if (!TextUtils.isEmpty(topicName)) {
                groupName = topicName;
            }
            if (TextUtils.isEmpty(groupName)) {
                setHintRes(R.string.zm_lbl_type_message_hint_143931);
                return;
            }
            String hint = getString(R.string.zm_lbl_type_message_with_name_hint_143931, groupName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateHint(hint);
                }
            });
            return;
        }
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
        if (buddy == null) {
            setHintRes(R.string.zm_lbl_type_message_hint_143931);
            return;
        }
        if (buddy.isZoomRoom()) {
            setHintRes(R.string.zm_hint_cannot_chat_zoomroom);
            return;
        }
        String screenName = buddy.getScreenName();
        if (TextUtils.isEmpty(screenName)) {
            setHintRes(R.string.zm_lbl_type_message_hint_143931);
            return;
        }
        String hint = getString(R.string.zm_lbl_type_message_with_name_hint_143931, screenName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateHint(hint);
            }
        });
    }

    /**
     * After the superclass, the options sheet opens only if the feature gate allows it and either
     * the messenger is missing or the session is not E2E with a file storage type of at most 1.
     */
    @Override
    protected void showMoreSendOptions() {
        super.showMoreSendOptions();
        if (!FeatureGate.isMoreSendEnabled(getMessengerInst())) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null || !zoomMessenger.isE2EChat(sessionId) && zoomMessenger.groupFileStorageType(sessionId) <= 1) {
            MMMoreSendOptionsFragment fragment = new MMMoreSendOptionsFragment();
            fragment.setSession(sessionId, threadId, getMessengerInst(), isThreadReply);
            fragment.show(requireActivity().getSupportFragmentManager(), "MMChatInputFragment");
        }
    }

    @Override
    public void renderDefaultMessage() {
    }

    /**
     * Also restores chat-app previews for the session and thread, except during scheduled editing.
     */
    @Override
    protected void onRestoreDraft() {
        super.onRestoreDraft();
        ZmIMChatAppDraftViewModel model = chatAppDraftViewModel;
        if (model != null && !scheduledEditing) {
            model.restorePreviews(sessionId, threadId);
        }
    }

    @Override
    protected int getCancelLabelRes() {
        if (scheduledEditing) {
            return R.string.zm_btn_cancel;
        }
        return super.getCancelLabelRes();
    }

    /**
     * When the input hides, the draggable view collapses and is hidden through the visibility
     * check.
     */
    @Override
    protected void onInputVisibilityChanged() {
        super.onInputVisibilityChanged();
        if (isInputHidden && draggableView != null) {
            draggableView.collapse();
            updateDraggableVisibilityState();
        }
    }

    @Override
    protected MentionInfo getMentionInfo() {
        return mentionInfo;
    }

    @Override
    protected boolean isRecordMessageEnabled() {
        return IMModule.getInstance().isEnableRecordMessage();
    }

    @Override
    public void showKeyboard() {
        KeyboardUtil.showSoftKeyboard(getActivity(), commandEditText);
    }

    @Override
    protected String getShortcutsFragmentName() {
        return IMCustomizeComposeShortcutsFragment.class.getName();
    }

    /**
     * Needs record messages enabled plus the "im_enable_voice_input" toggle, which counts as off
     * without a messenger.
     */
    @Override
    protected boolean isVoiceInputEnabled() {
        ZoomMessenger zoomMessenger = IMModule.getInstance().getZoomMessenger();
        return isRecordMessageEnabled() && zoomMessenger != null
                && zoomMessenger.getImToggleBooleanValue("im_enable_voice_input", false);
    }

    /**
     * Resets the draggable view's state; onDestroyView calls this before the view goes away.
     */
    public void hideDraggable() {
        if (draggableView != null) {
            draggableView.reset();
        }
    }

    /**
     * True unless IM is disabled or the session partner is a room contact.
     */
    @Override
    public boolean canShowSlashCommand() {
        if (!getMessengerInst().isIMDisabled()) {
            ZmBuddyMetaInfo buddy = sessionBuddy;
            if (buddy == null || !buddy.isZoomRoomContact()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected GiphyFragment createGiphyFragment() {
        return new IMGiphyFragment();
    }

    @Override
    public IChatOption getChatOption() {
        return IMChatOptions.getInstance();
    }

    @Override
    public IMessengerInst getMessengerInst() {
        return IMModule.getInstance();
    }

    @Override
    public INavContext getNavContext() {
        return NavContextProvider.getIMNavContext();
    }

    @Override
    public TrackConfig getTrackConfig() {
        return new ChatInputTrackConfig(IMPage.INPUT, true);
    }

    /**
     * The filter only reports lengths and never blocks or trims input; the limits are enforced in
     * onInputLengthChanged.
     */
    @Override
    protected InputFilter createInputFilter() {
        return new MaxLengthInputFilter(getMaxInputLength(), this::onInputLengthChanged);
    }

    @Override
    public int getInputMode() {
        return 0;
    }

    /**
     * Embedded storage always sends files separately. Otherwise text and file go together only
     * when the messenger's option equals 1.
     */
    @Override
    public boolean shouldSendFileWithText() {
        MMFileStorageViewModel storageViewModel = this.fileStorageViewModel;
        if (storageViewModel != null && storageViewModel.isEmbeddedStorage(sessionId)) {
            return false;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.getFileAndTextMsgOption() == 1;
    }

    /**
     * 4000 by default and without a messenger; 1000 for a PMC group whose meeting info has PMC
     * type 1; 16000 when the 32K size flag is on. The PMC check comes first, so such a group stays
     * at 1000 even with the flag.
     */
    @Override
    protected int getMaxInputLength() {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return 4000;
        }
        if (isPmcGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            if (group != null) {
                PersistentMeetingInfo meetingInfo = group.getPersistentMeetingInfo(false);
                if (meetingInfo != null && meetingInfo.getPmcType() != null && meetingInfo.getPmcType().intValue() == 1) {
                    return 1000;
                }
            }
        }
        if (zoomMessenger.isEnable32KMessageSizeLimitation()) {
            return 16000;
        }
        return 4000;
    }

    /**
     * Clicks within 200 ms of the last accepted one only run the superclass part; accepted clicks
     * reset the panels to text input.
     */
    @Override
    public void onInputClicked() {
        super.onInputClicked();
        long now = SystemClock.elapsedRealtime();
        if (now - lastMenuClickTime < 200L) {
            return;
        }
        lastMenuClickTime = now;
        panelController.showPanel(ViewPanel.TextInput);
        panelController.dispatch(Action.DefaultInputPanel);
    }

    /**
     * Saves the text with file and image attachments, and needs the controller, input and adapter.
     * Skipped while draftLocked is set.
     */
    public void saveDraft() {
        if (draftLocked) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        boolean isE2E = zoomMessenger != null && zoomMessenger.isE2EChat(sessionId);
        DraftController controller = draftController;
        if (controller != null && commandEditText != null && draftFileAdapter != null) {
            controller.saveDraft(commandEditText.getText(), draftFileAdapter.getFileItems(),
                    draftFileAdapter.getImageItems(), requireContext(), getFileDir(), isE2E);
        }
    }

    /**
     * Same inputs as saveDraft but calls updateDraft, and draftLocked does not stop it;
     * saveScheduledEdit uses it.
     */
    void updateScheduledDraft() {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        boolean isE2E = zoomMessenger != null && zoomMessenger.isE2EChat(sessionId);
        DraftController controller = draftController;
        if (controller != null && commandEditText != null && draftFileAdapter != null) {
            controller.updateDraft(commandEditText.getText(), draftFileAdapter.getFileItems(),
                    draftFileAdapter.getImageItems(), requireContext(), getFileDir(), isE2E);
        }
    }

    /**
     * Clears the input and its command state, and the attachments unless keepAttachments was set;
     * the flag is consumed here. It also restores the normal send button, collapses the draggable
     * view, forgets the scheduled draft id and resets link previews and panels.
     */
    @Override
    protected void resetUIAfterSend() {
        if (commandEditText == null) {
            return;
        }
        commandEditText.setText("");
        commandEditText.resetState();
        if (!keepAttachments) {
            clearAttachments();
        }
        keepAttachments = false;
        if (scheduleSaveButton != null) {
            scheduleSaveButton.setVisibility(View.GONE);
        }
        if (scheduleCancelButton != null) {
            scheduleCancelButton.setVisibility(View.GONE);
        }
        if (sendImageView != null) {
            sendImageView.setVisibility(View.VISIBLE);
        }
        if (draggableView != null) {
            draggableView.collapse();
            updateDraggableVisibilityState();
        }
        scheduledDraftId = "";
        linkPreviewManager.reset();
        panelController.dispatch(Action.ResetInputPanel);
        ZmLog.debug("MMChatInputFragment", "[resetPreviewAfterSent] resetUIAfterSend END");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or a session id nothing is set up; isAnnouncement is still read before
        // the session check.
        BaseBundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        sessionId = arguments.getString("sessionId");
        isAnnouncement = arguments.getBoolean("isAnnounceMent");
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        String thrId = arguments.getString("threadId");
        threadId = thrId;
        scheduledDraftId = arguments.getString("arg_scheduled_draft_id");
        if (scheduleSaveButton != null) {
            scheduleSaveButton.setVisibility(View.GONE);
        }
        if (scheduleCancelButton != null) {
            scheduleCancelButton.setVisibility(View.GONE);
        }
        if (sendImageView != null) {
            sendImageView.setVisibility(View.VISIBLE);
        }
        defaultMessage = arguments.getString("defaultMessage", null);
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
        if (session == null) {
            return;
        }
        // A thread id makes this a thread reply only if the user is known, the root message is
        // found and its item can be built.
        if (!TextUtils.isEmpty(thrId)) {
            if (zoomMessenger.getMyself() == null) {
                return;
            }
            ZoomMessage threadMessage = session.getMessageById(thrId);
            if (threadMessage != null) {
                boolean isSelfMessage = getMessengerInst().getMessageHelper().isSelfMessage(threadMessage);
                threadItem = ZmMessageItem.create(getMessengerInst(), getNavContext(), threadMessage, sessionId,
                        zoomMessenger, isGroup, isSelfMessage, getContext(), sessionBuddy, null);
                if (threadItem != null) {
                    isThreadReply = true;
                }
            }
        }
        // Runs after threadItem is set, so the draft loads under the thread key.
        onSessionInitialized(sessionId, session.isGroup(), SessionUtil.isBotSession(sessionId, getMessengerInst()));
        VoiceTalkView talkView = voiceTalkView;
        if (talkView != null) {
            talkView.init(getFileDir(), sessionId, isGroup, isThreadReply);
        }
        if (!StringUtils.isEmpty(defaultMessage)) {
            applyDefaultMessage(defaultMessage);
        }
        MMFileStorageViewModel storageViewModel = this.fileStorageViewModel;
        // Prefetches embedded storage root info, which the non-media send paths need before they
        // send anything.
        if (storageViewModel != null && storageViewModel.isEmbeddedStorage(sessionId)) {
            EmbeddedFileIntegrationMgr integrationMgr = IMModule.getInstance().getEmbeddedFileIntegrationMgr();
            if (integrationMgr != null && !StringUtils.isEmpty(sessionId)
                    && integrationMgr.getRootNodeInfoFromCache(sessionId) == null) {
                integrationMgr.getRootNodeInfo(sessionId);
            }
        }
        refreshGroupTimezone();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 152 is the send-multiple picker opened from onMoreSendEvent; a cancel is only
        // tracked.
        if (requestCode == 152) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ChatSettingsHelper.trackSendMultipleCancel(getMessengerInst());
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> selectedGroups = data.getStringArrayListExtra("selectedGroups");
                ArrayList<String> selectedContacts = data.getStringArrayListExtra("selectedContacts");
                if (!CollectionUtil.isEmpty(selectedGroups)) {
                    selectedSessionIds.addAll(selectedGroups);
                }
                if (!CollectionUtil.isEmpty(selectedContacts)) {
                    selectedSessionIds.addAll(selectedContacts);
                }
                // The send button is clicked while the set holds the chosen recipients, so the
                // normal send path runs for them; this session's id is removed afterwards.
                if (sendButton != null && !CollectionUtil.isEmpty(selectedSessionIds)) {
                    ChatSettingsHelper.trackSendMultipleConfirm(getMessengerInst());
                    sendButton.performClick();
                    selectedSessionIds.remove(sessionId);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The draggable view collapses after any activity result, whatever the request code.
        if (draggableView != null) {
            draggableView.collapse();
            updateDraggableVisibilityState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            KeyboardUtil.hideSoftKeyboard(requireContext(), commandEditText);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onDestroyView() {
        // Removing the shared task instance cancels a pending idle callback so it does not fire
        // after the view is gone.
        handler.removeCallbacks(getDelayedUpdateTask());
        ListenerHolder holder = listenerHolder;
        if (holder != null) {
            holder.release();
        }
        if (ZmDeviceUtils.isTabletNew(requireContext())) {
            ViewModelCleaner.INSTANCE.clear(requireActivity().getViewModelStore(), draftViewModel);
        }
        ZMActivity.removeGlobalActivityListener(activityListener);
        ZoomMessengerGroupPropertyUI.getInstance().removeListener(groupPropertyListener);
        // The draft is saved while the input still exists, and super runs last.
        saveDraft();
        hideDraggable();
        setDraggableCollapsed(false);
        super.onDestroyView();
    }

    /**
     * Forwards the finished draw frame to both the draw event helper and the draw manager.
     */
    @Override
    public void onDrawEnd(DrawFrame.Info frame) {
        DrawEventHelper.getInstance().onDrawEnd(frame);
        DrawManager.getInstance().onDrawEnd(frame);
    }

    /**
     * Visibility is rechecked 100 ms after the keyboard closes.
     */
    @Override
    public void onKeyboardClosed() {
        super.onKeyboardClosed();
        handler.postDelayed(() -> updateDraggableVisibilityState(), 100L);
    }

    @Override
    public void onKeyboardOpen() {
        // Visibility is rechecked on the next message-loop pass after the keyboard opens.
        super.onKeyboardOpen();
        handler.post(() -> updateDraggableVisibilityState());
    }

    /**
     * Clears the link-preview state 500 ms after resuming.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.postDelayed(() -> clearComposeState(), 500L);
    }

    /**
     * Paired with removeListener in onStop, so shared-space updates arrive only while the fragment
     * is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        IMModule.getInstance().getSharedSpaceHelperUI().addListener(sharedSpacesCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        IMModule.getInstance().getSharedSpaceHelperUI().removeListener(sharedSpacesCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        prepareInputViews();
        super.onViewCreated(view, savedInstanceState);
        ZoomMessengerGroupPropertyUI.getInstance().addListener(groupPropertyListener);
        // Scoped to the parent fragment, so it is shared with that parent's other fragments and
        // outlives this view, while the observers below end with the view lifecycle.
        draftController = new ViewModelProvider(requireParentFragment(), new DraftViewModelFactory()).get(DraftController.class);
        draftController.getDraftLiveData()
                .observe(getViewLifecycleOwner(), draft -> restoreDraft(draft));
        ZMActivity.addGlobalActivityListener(activityListener);
        draftController.getOpenEmojiEvent().observe(getViewLifecycleOwner(), it -> openEmojiPanel(it));
        draftController.getScheduledDraftLiveData()
                .observe(getViewLifecycleOwner(), draft -> onScheduledDraftLoaded(draft));
        draftController.getResetEvent().observe(getViewLifecycleOwner(), it -> onResetEvent(it));
        // Chat-app drafts are scoped to this fragment and persisted through a repository tied to
        // the IM messenger instance.
        chatAppDraftViewModel = new ViewModelProvider(this,
                new ChatAppDraftViewModelFactory(new ChatAppDraftRepository(getMessengerInst())))
                .get(ZmIMChatAppDraftViewModel.class);
        chatAppDraftViewModel.getPreviews()
                .observe(getViewLifecycleOwner(), previews -> onChatAppDraftLoaded((List) previews));
        linkPreviewViewModel = createDraftViewModel();
        // The mention map is also parent-scoped and keyed by the current sessionId through its
        // factory.
        new ViewModelProvider(requireParentFragment(), new MentionMapViewModelFactory(sessionId))
                .get(MentionMapViewModel.class).getMentionMap()
                .observe(getViewLifecycleOwner(), map -> onMentionMapChanged((HashMap) map));
        View button = sendButton;
        if (button != null) {
            button.setOnLongClickListener(longClickListener);
        }
        InputViewModel model = this.inputViewModel;
        if (model != null) {
            ObserverBinder.bind(model, this, getMessengerInst());
            inputViewModel.getCompletionEvents()
                    .observe(getViewLifecycleOwner(), event -> onSentenceCompletion(event));
            inputViewModel.getInputEvents()
                    .observe(getViewLifecycleOwner(), event -> handleInputEvent(event));
            inputViewModel.getSmartReplies()
                    .observe(getViewLifecycleOwner(), replies -> onSmartRepliesUpdated((List) replies));
        }
        // The ViewModelProvider is scoped to this fragment; on tablets onDestroyView also clears
        // this model from the activity's store.
        draftViewModel = new ViewModelProvider(this).get(DraftViewModel.class);
        initDraggableView(view);
        CommandEditText input = commandEditText;
        if (input != null) {
            input.setPasteAdapter(url -> checkShareAllowed(url));
        }
        initPanels();
        // The panel binding lets the panel controller read the keyboard detector and the hidden
        // state, and recheck draggable visibility whenever panels change.
        panelController.registerBinding(new PanelBinding(draggableView, new PanelListener() {
            @Override
            public void onVisibilityChanged() {
                updateDraggableVisibilityState();
            }
        }) {
            @Override
            public ZMKeyboardDetector getKeyboardDetector() {
                return keyboardDetector;
            }

            @Override
            public boolean isInputHidden() {
                return ZmIMChatInputFragment.this.isInputHidden;
            }
        });
        setDraftEnabled(true);
    }

    @Override
    protected void refreshHint() {
        if (commandEditText == null) {
            return;
        }
        if (isAnnouncement) {
            setHintRes(R.string.zm_msg_announcements_hint_143931);
            return;
        }
        if (isThreadReply) {
            setHintRes(R.string.zm_lbl_type_message_replay_hint_143931);
            return;
        }
        updateHintWithSessionName();
    }

    /**
     * Called after successful sends of images, files and integration shares, and after handled
     * slash commands.
     */
    void notifyDraftSent() {
        DraftController controller = draftController;
        if (controller != null) {
            controller.onDraftSent();
        }
    }

    /**
     * Mention popup, type 2. It is not shown in announcement sessions or in groups the user has
     * left. A mention popup already showing is kept, and any other popup is replaced.
     */
    @Override
    public void showMentionPopup() {
        if (getMessengerInst().isAnnouncement(sessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null || StringUtils.isEmpty(sessionId) || getActivity() == null) {
            return;
        }
        PopupWindow window = slashCommandPopup;
        if (window != null) {
            if (window.isShowing() && slashCommandPopup.getPopupType() == 2) {
                return;
            }
            slashCommandPopup.dismiss();
        }
        if (isGroup) {
            ZoomGroup group = zoomMessenger.getGroupById(sessionId);
            if (group == null || !group.amIInGroup()) {
                return;
            }
        }
        boolean hasAgent = containsAgentSpan(getCurrentInput());
        slashCommandPopup = new ZmSlashCommandPopup(getActivity(), getAnchorView(), 2, sessionId, threadId, isGroup,
                hasAgent, getMessengerInst(), getNavContext());
        slashCommandPopup.setOnCommandClickListener(new MMSlashCommandPopupView.OnCommandClickListener() {
            @Override
            public void onCommandClick(Object item, int curAtCharIndex, int inputPosition) {
                // Picking a buddy records the '@' position and the cursor, inserts the mention,
                // drops the popup reference and offers that buddy's suggested prompts.
                if (item instanceof ZmBuddyMetaInfo) {
                    ZmBuddyMetaInfo buddy = (ZmBuddyMetaInfo) item;
                    atCharIndex = curAtCharIndex;
                    mentionInputPosition = inputPosition;
                    insertMention(buddy);
                    slashCommandPopup = null;
                    showSuggestions(buddy);
                }
            }
        });
        slashCommandPopup.setOnActionClickListener(new MMSlashCommandPopupView.OnActionClickListener() {
            @Override
            public boolean isActionVisible(Object item) {
                // Mention-capable buddies show the action when the group lets the user add agents,
                // or in one-to-one chats when agent management is enabled. Other buddies show it
                // only in groups they are not members of, and only when a manage-agents listener
                // exists.
                if (!(item instanceof ZmBuddyMetaInfo)) {
                    return false;
                }
                ZmBuddyMetaInfo buddy = (ZmBuddyMetaInfo) item;
                if (buddy.isMentionSupport()) {
                    ZoomMessenger messenger = getMessengerInst().getZoomMessenger();
                    if (messenger != null) {
                        if (isGroup) {
                            ZoomGroup group = messenger.getGroupById(sessionId);
                            return group != null && group.amICanAddAgentsInChat();
                        }
                        return messenger.isEnableManageAgentsInChatsAndChannel();
                    }
                    return false;
                }
                return !SharedSpaceUtil.isMemberInSession(zoomMessenger, buddy, sessionId) && isGroup
                        && manageAgentsListener != null;
            }

            @Override
            public void onActionClick(Object item) {
                if (manageAgentsListener != null && item instanceof ZmBuddyMetaInfo) {
                    manageAgentsListener.onManageAgents(sessionId, (ZmBuddyMetaInfo) item);
                }
            }
        });
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onPopupShown(sessionId, 1);
        }
        slashCommandPopup.show();
        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    /**
     * Returns the screen y of the parent fragment's view, or 0 without a parent or view.
     */
    @Override
    public int getInputTopOnScreen() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment == null) {
            return 0;
        }
        View view = parentFragment.getView();
        if (view == null) {
            return 0;
        }
        int[] location = {0, 0};
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    protected void showMentionGroupPopup() {
        // Group mention popup, type 3. One-to-one chats with an unknown or robot buddy get none.
        if (!isGroup) {
            ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy == null || buddy.isRobot()) {
                return;
            }
        }
        if (getMessengerInst().getZoomMessenger() == null || StringUtils.isEmpty(sessionId) || getActivity() == null) {
            return;
        }
        MMSlashCommandPopupView popup = slashCommandPopup;
        if (popup != null) {
            popup.dismiss();
        }
        slashCommandPopup = new ZmSlashCommandPopup(getActivity(), getAnchorView(), 3, sessionId, isGroup,
                getMessengerInst(), getNavContext());
        slashCommandPopup.setOnCommandClickListener(new MMSlashCommandPopupView.OnCommandClickListener() {
            @Override
            public void onCommandClick(Object item, int curAtCharIndex, int inputPosition) {
                if (item instanceof MMZoomGroup) {
                    MMZoomGroup group = (MMZoomGroup) item;
                    if (!StringUtils.isEmpty(group.getGroupId())) {
                        atCharIndex = curAtCharIndex;
                        insertGroupMention(group.getGroupId(), group.getGroupName());
                    }
                    slashCommandPopup = null;
                }
            }
        });
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onPopupShown(sessionId, 1);
        }
        slashCommandPopup.show();
        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    protected void showCommandItemPopup() {
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        if (!isGroup) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (buddy == null || buddy.isRobot()) {
                return;
            }
        }
        if (StringUtils.isEmpty(sessionId) || getActivity() == null) {
            return;
        }
        PopupWindow window = slashCommandPopup;
        // Command-item popup, type 4. It is built only when none is showing, and gets a request
        // from the session's PMC and E2E flags and the slash command filter. Unlike the other
        // popup methods, this one does not call show itself.
        if (window == null || !window.isShowing()) {
            slashCommandPopup = new ZmSlashCommandPopup(getActivity(), getAnchorView(), 4, sessionId, isGroup,
                    getMessengerInst(), getNavContext());
            slashCommandPopup.setOnCommandClickListener(new MMSlashCommandPopupView.OnCommandClickListener() {
                @Override
                public void onCommandClick(Object item, int curAtCharIndex, int inputPosition) {
                    if (item instanceof CommandItem) {
                        CommandItem commandItem = (CommandItem) item;
                        if (commandEditText != null) {
                            atCharIndex = curAtCharIndex;
                            insertCommandItem(commandItem);
                            slashCommandPopup = null;
                        }
                    }
                }
            });
            SlashCommandRequest request = new SlashCommandRequest(StringUtils.safe(sessionId)).setPmc(isPmcGroup)
                    .setE2E(isE2EChat).setFilter(slashCommandFilter).setFragment(this);
            slashCommandPopup.setRequest(request);
            ComposeListener listener = composeListener;
            if (listener != null) {
                listener.onPopupShown(sessionId, 1);
            }
        }
    }

    @Override
    protected void showSlashCommandPopup() {
        if (!isAdded() || StringUtils.isEmpty(sessionId)) {
            return;
        }
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        // No slash popup in self chats, while editing a message, or in one-to-one chats with an
        // unknown buddy. All popups are dismissed first.
        if (zoomMessenger == null || !(isGroup || zoomMessenger.getBuddyWithJID(sessionId) != null) || isSelfChat
                || isEditingMessage) {
            return;
        }
        dismissPopups();
        slashCommandPopup = new ZmSlashCommandPopup(requireContext(), getAnchorView(), 1, sessionId, threadId, isGroup,
                getMessengerInst(), getNavContext());
        slashCommandPopup.setOnCommandClickListener(new MMSlashCommandPopupView.OnCommandClickListener() {
            @Override
            public void onCommandClick(Object item, int curAtCharIndex, int inputPosition) {
                if (item instanceof MMSlashCommandPopupView.RobotCommandItem) {
                    MMSlashCommandPopupView.RobotCommandItem commandItem = (MMSlashCommandPopupView.RobotCommandItem) item;
                    IMProtos.RobotCommand command = commandItem.getRobotCommand();
                    if (command != null && commandItem.getCommandPrefix() != null) {
                        atCharIndex = curAtCharIndex;
                        // For type 5 items the prefix is stripped from the command to form the
                        // args. Example: prefix "/poll" and command "/poll new" give args "new",
                        // while a command equal to the prefix gives "".
                        if (commandItem.getType() == 5) {
                            String args = commandItem.getRobotCommand().getCommand().trim();
                            if (TextUtils.equals(args, commandItem.getCommandPrefix().trim())) {
                                args = "";
                            } else if (args.startsWith(commandItem.getCommandPrefix())) {
                                args = args.replace(commandItem.getCommandPrefix(), "").trim();
                            }
                            insertSlashCommand(commandItem.getCommandPrefix(), args, commandItem.getRobotJid(),
                                    command.getAction());
                        } else {
                            insertSlashCommand(commandItem.getCommandPrefix(), command.getCommand().trim(),
                                    commandItem.getRobotJid(), command.getAction());
                        }
                    }
                    slashCommandPopup = null;
                }
            }
        });
        ComposeListener listener = composeListener;
        if (listener != null) {
            listener.onPopupShown(sessionId, 1);
        }
        slashCommandPopup.show();
        if (getView() != null) {
            getView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    protected StickerInputViewFragment createStickerInputFragment() {
        IMStickerInputViewFragment fragment = new IMStickerInputViewFragment();
        // The IM sticker panel always includes the Giphy tab.
        fragment.setShowGiphy(true);
        return fragment;
    }

    @Override
    public void markPendingMessage() {
        hasPendingMessage = true;
    }

    @Override
    protected boolean isEmojiEnabled() {
        if (isE2EChatMode()) {
            return false;
        }
        return getMessengerInst().isChatEmojiEnabled();
    }

    /**
     * Continuation for checkDlpPolicy, invoked only when the policy lets the action go ahead.
     */
    interface ContinueCallback {
        void onContinue();
    }

    /**
     * Reports the resulting text length on every edit without changing the input.
     */
    public static class MaxLengthInputFilter implements InputFilter {
        private final LengthChangeListener listener;
        /**
         * Fixed when createInputFilter builds the filter; the final field does not follow later
         * changes to getMaxInputLength.
         */
        final int maxLength;

        public MaxLengthInputFilter(int maxLength, LengthChangeListener listener) {
            this.listener = listener;
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Uses source.length(), not end - start. Example: a 10-character text where characters
            // 3 to 5 are replaced by a 4-character source gives 10 + 4 - 2 = 12.
            int newLength = dest.length() + source.length() - (dend - dstart);
            LengthChangeListener lengthListener = listener;
            if (lengthListener != null) {
                lengthListener.onLengthChanged(newLength, maxLength);
            }
            // Returning source accepts the edit unchanged, whatever length was reported.
            return source;
        }

        interface LengthChangeListener {
            void onLengthChanged(int currentLength, int maxLength);
        }
    }
}
