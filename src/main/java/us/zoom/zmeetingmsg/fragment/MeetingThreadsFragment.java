/*
 * Meeting-chat version of the shared threads screen: it inherits list, input and menu plumbing
 * from MMThreadsFragment and replaces the title bar, input panel setup, message and file context
 * menus, reaction handling and link handling with meeting-specific versions. Conference state is
 * read through ConfAppHolder, and chat state through the MeetingMessengerInst singleton returned
 * by getMessengerInst. A ConfUiCommandListener registered in onViewCreated and removed in
 * onDestroyView feeds conference events back into the fragment, where one status command queues a
 * list refresh. Most actions go through threadController, which initThreadController builds only
 * when threadsHost is set, so it is null-checked throughout. A team-chat check is requested while
 * the title bar is built, and its result updates conference data, the jump button and the thread
 * list.
 */
package us.zoom.zmeetingmsg.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.model.data.BaseAttendeeItem;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZMsgProtos;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import us.zoom.libtools.utils.ZmDeviceUtils;
import us.zoom.metrics.apm.ZmApmUtils;
import us.zoom.proguard.ActionHook;
import us.zoom.proguard.ChatCommandBase;
import us.zoom.proguard.ChatCommandHandler;
import us.zoom.proguard.ChatCommandItem;
import us.zoom.proguard.ChatInputListener;
import us.zoom.proguard.ChatMessageInfo;
import us.zoom.proguard.ChatMuteManager;
import us.zoom.proguard.ChatNavigator;
import us.zoom.proguard.ChatOptionHolder;
import us.zoom.proguard.ChatSessionInfo;
import us.zoom.proguard.ChatTaskTracker;
import us.zoom.proguard.ChatappBinder;
import us.zoom.proguard.ConfAppHolder;
import us.zoom.proguard.ConfStatusEvent;
import us.zoom.proguard.ConfStatusInfo;
import us.zoom.proguard.ConfUiCommand;
import us.zoom.proguard.CopyHook;
import us.zoom.proguard.EmojiKeyUtils;
import us.zoom.proguard.ReactionInfo;
import us.zoom.proguard.EventContext;
import us.zoom.proguard.EventTaskBase;
import us.zoom.proguard.FragmentTransactionScope;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.InputPanelHelper;
import us.zoom.proguard.KeyboardDetectorBuilder;
import us.zoom.proguard.MeetingActionBase;
import us.zoom.proguard.MeetingActionHandler;
import us.zoom.proguard.MeetingChatHelper;
import us.zoom.proguard.MeetingStatusHolder;
import us.zoom.proguard.MenuConfig;
import us.zoom.proguard.MenuItemData;
import us.zoom.proguard.MenuListBuilder;
import us.zoom.proguard.MessageHookRegistry;
import us.zoom.proguard.MessageMenuBuilder;
import us.zoom.proguard.MessageMenuItem;
import us.zoom.proguard.NavContextHolder;
import us.zoom.proguard.PinHook;
import us.zoom.proguard.QuoteReceiver;
import us.zoom.proguard.ReactionHook;
import us.zoom.proguard.ReminderStateHolder;
import us.zoom.proguard.ReminderToastHelper;
import us.zoom.proguard.ReplyHook;
import us.zoom.proguard.SessionStateHolder;
import us.zoom.proguard.StatusBarHelper;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.TemplateActionBase;
import us.zoom.proguard.TemplateActionHandler;
import us.zoom.proguard.TemplateMessageInfo;
import us.zoom.proguard.ThreadHandler;
import us.zoom.proguard.ThreadListHandler;
import us.zoom.proguard.ThreadListHandlerBase;
import us.zoom.proguard.ThreadOpenArgs;
import us.zoom.proguard.ThreadSessionModel;
import us.zoom.proguard.ToastUtils;
import us.zoom.proguard.UiCommandListenerBase;
import us.zoom.proguard.UnpinHook;
import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.WindowUtils;
import us.zoom.proguard.ZmAppHolder;
import us.zoom.proguard.ZmChatUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.proguard.ChatPolicyUtils;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.uicommon.dialog.ZMAlertDialogs;
import us.zoom.uicommon.widget.view.ZMKeyboardDetector;
import us.zoom.videomeetings.R;
import us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst;
import us.zoom.zmeetingmsg.view.mm.MeetingMemoryImagePreviewFragment;
import us.zoom.zmeetingmsg.view.mm.MeetingRemindMeSheetFragment;
import us.zoom.zmsg.fragment.DeleteMessageConfirmDialog;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.fragment.MMThreadsFragment;
import us.zoom.zmsg.model.MMContentMessageAnchorInfo;
import us.zoom.zmsg.model.MMZoomFile;
import us.zoom.zmsg.model.ThreadUnreadInfo;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ThreadDataProvider;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.SimpleContextMenuDialog;
import us.zoom.zmsg.view.mm.MMThreadsRecyclerView;
import us.zoom.zmsg.view.mm.MessageItemAction;
import us.zoom.zmsg.view.mm.ZMScheduledMessageBannerView;
import us.zoom.zmsg.view.mm.message.menus.MessageMenuContext;
import us.zoom.zmsg.view.mm.sticker.PMCStickerView;
import us.zoom.zmsg.view.mm.sticker.StickerPopupView;
import us.zoom.zmsg.view.mm.thread.SessionModel;
import us.zoom.zmsg.view.mm.thread.ThreadController;

public class MeetingThreadsFragment extends MMThreadsFragment {
   private static final String TAG = "MeetingThreadsFragment";
   /**
    * Conference UI commands this fragment subscribes to. The same set is passed when the listener
    * is added and when it is removed, so both calls name the same commands. ConfUiCommandListener
    * below reaches the fragment through the status, user, users and chat-message callbacks.
    */
   private static final HashSet<ZmConfUICmdType> MONITORED_UI_CMDS = new HashSet<>();
   private Button btnBack;
   protected ImageView btnChatMute;
   protected TextView txtTitle;
   private SessionStateHolder sessionStateHolder;
   private TextView txtModeration;
   protected ImageView btnJumpToTeamChat;
   /**
    * Created lazily by registerUICommandListener and reused with a new owner on later calls.
    * unregisterUICommandListener clears it, so the next registration builds a fresh instance.
    */
   private MeetingThreadsFragment.ConfUiCommandListener uiCommandListener;
   /**
    * Whether the input panel may send. initInputFragment reads it from the fragment arguments,
    * defaulting to true, and fillInputArguments copies it into the input fragment's arguments.
    */
   protected boolean chatSendEnabled = true;

   static {
      MONITORED_UI_CMDS.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
      MONITORED_UI_CMDS.add(ZmConfUICmdType.USER_STATUS_CHANGED);
      MONITORED_UI_CMDS.add(ZmConfUICmdType.USER_EVENTS);
      MONITORED_UI_CMDS.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
      MONITORED_UI_CMDS.add(ZmConfUICmdType.CHAT_MESSAGES_RECEIVED);
   }

   /**
    * Handler for the Cancel button of the mute dialog; it does nothing, so the mute state stays as
    * it was.
    */
   private static void onMuteDialogCancel(DialogInterface dialog, int which) {
   }

   @Override
   protected void onConfigurationUpdated(Configuration configuration) {
   }

   /**
    * Target for the two user-status codes that onUserStatusChanged2 routes here; it is empty in
    * this class.
    */
   protected void handleUserStatusUpdate(int callbackEvent, int status, long userId, int userResourceStatus) {
   }

   @Override
   protected void createTaskForMessage(ZmMessageItem msgItem) {
      // The base class creates the task first. The tracking log is written only after that, and
      // only when the app's task tracker reports itself enabled.
      super.createTaskForMessage(msgItem);
      ChatTaskTracker taskTracker = ZmAppHolder.INSTANCE.getApp().getTaskTracker();
      if (taskTracker.isEnabled()) {
         taskTracker.trackingChatCreateTaskLog();
      }
   }

   public void onOpenTeamChatInfo(IMProtos.PMCOpenTeamChatInfo result) {
   }

   /**
    * Receives USER_EVENTS through the listener. Returning false reports the event as not handled.
    */
   protected boolean onUserEvents2(int callbackEvent, boolean isOnlyMyself, int status, List<UserEventInfo> userEventInfoList) {
      return false;
   }

   protected boolean onUsersStatusChanged2(int callbackEvent, boolean isOnlyMyself, int status, List<Long> userIds) {
      ZmLog.debug("MeetingThreadsFragment", "onUsersStatusChanged, cmd = " + status);
      // Only status 18 is acted on; any other status returns false, so the listener reports the
      // command as unhandled. For 18 the user list goes to the thread controller, and true is
      // returned even when no controller exists yet.
      if (status != 18) {
         return false;
      } else {
         ThreadController controller = this.threadController;
         if (controller != null) {
            controller.onUsersStatusChanged(callbackEvent, isOnlyMyself, userIds);
         }

         return true;
      }
   }

   public void onOpenTeamChatResult(ZMsgProtos.PMCOpenTeamChatRespResult result) {
   }

   @Override
   protected void setupTitleBar(ViewGroup titleBarContainer) {
      // Title precedence: a connected webinar gets the webinar title; failing that, a waiting-room
      // session gets the waiting-room label; otherwise the meeting-chat title is set, and the
      // meeting topic replaces it when the app's PMC config is enabled. For example, a connected
      // non-webinar meeting with that config on shows its topic.
      ConfAppHolder confAppHolder = ConfAppHolder.INSTANCE;
      ConfStatusInfo confStatus = confAppHolder.getConfApp().getConfData().getConfStatus();
      IDefaultConfContext confContext;
      if (confStatus.isConfConnected() && (confContext = confAppHolder.getConfApp().getConfData().getConfContext()) != null && confContext.isWebinar()) {
         if (this.txtTitle != null) {
            this.txtTitle.setText(R.string.zm_title_webinar_chat_419060);
         }
      } else if (ZmChatUtils.isInWaitingRoom()) {
         if (this.txtTitle != null) {
            this.txtTitle.setText(R.string.zm_lbl_in_meeting_settings_enable_waiting_room_150183);
         }
      } else {
         if (this.txtTitle != null) {
            this.txtTitle.setText(R.string.zm_title_meeting_chat_419060);
         }

         if (ZmAppHolder.INSTANCE.getApp().getPmcConfig().isEnabled()) {
            String meetingTopic = confStatus.getMeetingTopic();
            if (this.txtTitle != null) {
               this.txtTitle.setText(meetingTopic);
            }
         }
      }

      // Clicks reach onClickView, which opens the mute confirmation dialog.
      if (this.btnChatMute != null) {
         this.btnChatMute.setOnClickListener(this);
      }

      if (this.btnChatMute != null) {
         // The mute button is hidden when the chat settings disable muting. updateMuteButton then
         // syncs its icon and description to the current mute state.
         this.btnChatMute.setVisibility(confAppHolder.getConfApp().getChatSettings().isMuteDisabled() ? View.GONE : View.VISIBLE);
      }

      this.updateMuteButton();
      // The popup is created only here. shouldShowStickerPopup returns false in this class, so the
      // PMC config alone decides. Without a popup, showStickerPopup and showStickerPopupWithText
      // do nothing, and that includes the deep-link error.
      if (ZmAppHolder.INSTANCE.getApp().getPmcConfig().isEnabled() || this.shouldShowStickerPopup()) {
         this.stickerPopup = new StickerPopupView(this.getContext());
      }

      if (this.btnBack != null) {
         this.btnBack.setOnClickListener(this);
      }
   }

   @Override
   protected void onPreviewGroup(String groupId, String groupName, IMProtos.PrevewGroupInfo info) {
   }

   /**
    * Returns true only when deep links are enabled and the link was reported valid. In every other
    * case the no-message error is shown as a text popup anchored to the title, and false is
    * returned. Example: deep links enabled but isValid false gives the popup and false.
    */
   protected boolean showDeeplinkError(String deeplink, boolean isValid) {
      if (ZmChatUtils.isDeepLinkEnabled() && isValid) {
         return true;
      } else {
         this.showStickerPopupWithText(this.txtTitle, (CharSequence) null, this.getResources().getString(R.string.zm_deeplink_error_no_message_314719), Boolean.FALSE, true);
         return false;
      }
   }

   @Override
   protected boolean showReactionDetail(ZmMessageItem msgItem, ReactionInfo emojiItem) {
      return MeetingChatHelper.showReactionDetail(this, msgItem, emojiItem);
   }

   @Override
   protected void initThreadController(Context context, ChatSessionInfo chatSession, String sessionId, boolean isThread, String serverTs, String msgId, String replyRootId, String replyMsgId, Bundle bundle) {
      // Without a threads host nothing is built, so sessionModel and threadController keep their
      // previous values.
      if (this.threadsHost == null) {
         return;
      }

      // A new ThreadSessionModel is paired with a ThreadHandler on the same host. init receives
      // the session id, the thread flag, the server timestamp, the message and reply identifiers,
      // and the bundle.
      this.sessionModel = new ThreadSessionModel();
      (this.threadController = new ThreadHandler(this.sessionModel, context, this.threadsHost)).init(sessionId, isThread, serverTs, msgId, replyRootId, replyMsgId, bundle);
   }

   public void onCheckInTeamChatResult(ZMsgProtos.PMCCheckInTeamChatRespResult result) {
      // A null result is ignored. Otherwise the team-chat group id and membership flag are stored
      // in conference data first. Then the jump button, the list, the thread data and the session
      // are refreshed, in that order.
      if (result != null) {
         ConfAppHolder confAppHolder = ConfAppHolder.INSTANCE;
         confAppHolder.getConfApp().getConfData().setTeamChatGroupId(result.getGroupId());
         confAppHolder.getConfApp().getConfData().setBelongToTeamChat(result.getIsBelongTo());
         SessionModel model = this.sessionModel;
         if (model instanceof ThreadSessionModel) {
            ThreadSessionModel threadSessionModel = (ThreadSessionModel) model;
            // The jump button changes only when the session model reports a linked team chat. It
            // is then shown or hidden by the jump feature flag; otherwise it keeps its current
            // visibility.
            if (this.btnJumpToTeamChat != null && threadSessionModel.isTeamChatLinked()) {
               this.btnJumpToTeamChat.setVisibility(ZmChatUtils.isJumpToTeamChatEnabled() ? View.VISIBLE : View.GONE);
            }
         }

         ThreadController controller = this.threadController;
         if (controller != null) {
            controller.refreshList();
         }

         Context context = this.getContext();
         ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
         if (context != null && zoomMessenger != null) {
            // Thread data is refreshed only when the result allows history to be seen and
            // refreshing is permitted. The membership flag from the result is passed along with
            // the request.
            if (result.getCanSeeHistory() && ZmChatUtils.canRefreshThreadData()) {
               zoomMessenger.refreshThreadDataInMeeting(result.getIsBelongTo());
            }

            // The controller and model are read again instead of reusing the earlier locals. The
            // session reload happens only when both a context and a messenger exist.
            ThreadController currentController = this.threadController;
            if (currentController != null) {
               SessionModel currentModel = this.sessionModel;
               if (currentModel != null) {
                  currentController.reloadSession(currentModel.getSessionId());
               }
            }
         }
      }
   }

   @Override
   protected void setupKeyboardDetector(View view, View itemView, KeyboardDetectorBuilder.Listener listener) {
      // The existing detector, if any, is switched to edge-to-edge mode before a new builder
      // attaches to the view. The builder uses keyboardDetector itself as its listener, so the
      // cast requires that detector to implement KeyboardDetectorBuilder.Listener.
      ZMKeyboardDetector detector = this.keyboardDetector;
      if (detector != null) {
         detector.setUseEdgeToEdgeListener(true);
      }

      new KeyboardDetectorBuilder().enableEdgeToEdge().setListener((KeyboardDetectorBuilder.Listener) this.keyboardDetector).attach(view);
   }

   private void addInputFragment(FragmentTransactionScope transaction) {
      // Runs inside an InputPanelHelper commit. The transaction may commit after state is saved
      // and may be reordered, and the input fragment is added to the panelActions container.
      transaction.setAllowStateLoss(true);
      transaction.setReorderingAllowed(true);
      transaction.add(R.id.panelActions, this.mChatInputFragment);
   }

   protected void showStickerPopup(View anchor, int nearParsedPos, int headerSize, Boolean showDirection, boolean isPreviewNeedToMove) {
      // Nothing is shown unless the fragment is attached, a popup exists and an anchor is given. A
      // measured anchor gets the popup at once, pointing up.
      if (this.isAdded() && this.stickerPopup != null && anchor != null) {
         if (anchor.getMeasuredHeight() > 0) {
            this.stickerPopup.showAt(anchor, nearParsedPos, headerSize, (Boolean) null, PMCStickerView.StickerDirection.UP, showDirection, isPreviewNeedToMove);
            return;
         }

         // An anchor with zero measured height has not been laid out yet, so display waits for its
         // next layout change. The listener reads stickerPopup again at that moment and then
         // removes itself, so it runs once.
         anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               if (MeetingThreadsFragment.this.stickerPopup != null) {
                  MeetingThreadsFragment.this.stickerPopup.showAt(anchor, nearParsedPos, headerSize, (Boolean) null, PMCStickerView.StickerDirection.UP, showDirection, isPreviewNeedToMove);
               }

               anchor.removeOnLayoutChangeListener(this);
            }
         });
      }
   }

   private ArrayList<MessageMenuItem> buildExtraMenuItems(FragmentActivity activity, ZmMessageItem msgItem) {
      return new ArrayList<>();
   }

   protected boolean onUserStatusChanged2(int callbackEvent, int status, long userId, int userResourceStatus) {
      ZmLog.debug("MeetingThreadsFragment", "onUserStatusChanged");
      // Status 50 goes to onUserMeetingStatus with the user id, and statuses 54 and 55 go to
      // handleUserStatusUpdate; both targets are empty here. Any other status returns false, which
      // the listener passes back as unhandled.
      switch (status) {
      case 50:
         this.onUserMeetingStatus(userId);
         return true;
      case 54:
      case 55:
         this.handleUserStatusUpdate(callbackEvent, status, userId, userResourceStatus);
         return true;
      default:
         return false;
      }
   }

   /**
    * Uses the same measure-or-wait logic as showStickerPopup, but shows text with an optional
    * highlighted part instead of a position. interruptPrevCallback is passed through unchanged.
    */
   protected void showStickerPopupWithText(View anchor, CharSequence text, CharSequence highlight, Boolean interruptPrevCallback, boolean isPreviewNeedToMove) {
      if (this.isAdded() && this.stickerPopup != null && anchor != null) {
         if (anchor.getMeasuredHeight() > 0) {
            this.stickerPopup.showText(anchor, text, highlight, (Boolean) null, PMCStickerView.StickerDirection.UP, interruptPrevCallback, isPreviewNeedToMove);
            return;
         }

         anchor.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
               if (MeetingThreadsFragment.this.stickerPopup != null) {
                  MeetingThreadsFragment.this.stickerPopup.showText(anchor, text, highlight, (Boolean) null, PMCStickerView.StickerDirection.UP, interruptPrevCallback, isPreviewNeedToMove);
               }

               anchor.removeOnLayoutChangeListener(this);
            }
         });
      }
   }

   /**
    * Fallback filter used when the messenger is not logged in: null entries and entries not
    * visible in the meeting are dropped. If nothing survives, the origin item is shown alone when
    * it is visible, so originItem must be non-null in that case. Example: [null, hidden B, visible
    * C] gives [C]; [hidden B] with a visible origin gives [origin]; with a hidden origin the
    * result is empty.
    */
   protected List<ZmMessageItem> filterThreadItems(List<ZmMessageItem> threadItems, ZmMessageItem originItem) {
      List<ZmMessageItem> threadItemsTobeDisplay = new ArrayList<>();
      for (ZmMessageItem item : threadItems) {
         if (item != null && item.isVisibleInMeeting()) {
            threadItemsTobeDisplay.add(item);
         }
      }

      if (threadItemsTobeDisplay.isEmpty() && originItem.isVisibleInMeeting()) {
         threadItemsTobeDisplay.add(originItem);
      }

      return threadItemsTobeDisplay;
   }

   @Override
   protected View createTitleBar(ViewGroup titleBarContainer) {
      // The layout is inflated without a parent, so the caller that adds the view supplies its
      // layout params. btnJumpToTeamChat is used without a null check, so the layout must contain
      // that view.
      View root = LayoutInflater.from(this.getContext()).inflate(R.layout.zm_mm_thread_titlebar_meeting, (ViewGroup) null);
      this.btnChatMute = (ImageView) root.findViewById(R.id.btnChatMute);
      this.txtTitle = (TextView) root.findViewById(R.id.txtTitle);
      this.btnBack = (Button) root.findViewById(R.id.btnBack);
      this.btnJumpToTeamChat = (ImageView) root.findViewById(R.id.btnChatJumpToTeamChat);
      this.btnJumpToTeamChat.setOnClickListener(this);
      // The content description joins two localized strings with a space for accessibility
      // readers.
      this.btnJumpToTeamChat.setContentDescription(String.format("%s %s", this.getString(R.string.zm_tab_content_team_chat_419860), this.getString(R.string.zm_sip_sms_session_member_item_detail_desc_137657)));
      this.txtModeration = (TextView) root.findViewById(R.id.txtModeration);
      if (this.txtModeration != null) {
         // The moderation label is shown only when conference status reports DLP enabled for this
         // user.
         this.txtModeration.setVisibility(ConfAppHolder.INSTANCE.getConfApp().getConfData().getConfStatus().isMyDlpEnabled() ? View.VISIBLE : View.GONE);
      }

      // Team-chat membership is requested as soon as the title bar exists. onCheckInTeamChatResult
      // later changes the jump button set up above.
      this.requestCheckInTeamChat();
      this.updateDlpView();
      return root;
   }

   protected void fillInputArguments(Bundle bundle, BaseAttendeeItem contact, String groupId) {
      // Fills the input fragment's arguments. The contact is stored only when one is given.
      // chatSendEnabled must already be read from the fragment arguments, which initInputFragment
      // does just before calling this. The announcement flag comes from the messenger for the same
      // groupId.
      if (contact != null) {
         bundle.putSerializable("EXTRA_CHAT_ITEM", contact);
      }

      bundle.putBoolean("chat_send_enable", this.chatSendEnabled);
      bundle.putString("sessionId", groupId);
      bundle.putBoolean("isAnnounceMent", this.getMessengerInst().isAnnouncement(groupId));
   }

   @Override
   protected void onClickThread(ZmMessageItem msgItem, ThreadOpenArgs openArgs) {
      // Processing stops for a click that ZmChatUtils intercepts, a null item, or an item without
      // thread support. Otherwise the keyboard is hidden, and the thread opens only for group
      // sessions, with request code 121 and an empty intent. For other sessions, hiding the
      // keyboard is the only effect.
      if (!ZmChatUtils.interceptThreadClick(this.getContext(), msgItem) && msgItem != null && msgItem.isThreadEnabled) {
         ThreadController controller = this.threadController;
         if (controller != null) {
            String sessionId = msgItem.sessionId;
            ThreadUnreadInfo unreadInfo = controller.getThreadUnreadInfo(sessionId, msgItem.messageId, msgItem.messageTime);
            MMChatInputFragment inputFragment = this.mChatInputFragment;
            if (inputFragment != null) {
               inputFragment.hideSoftKeyboard();
            }

            Intent intent = new Intent();
            if (this.sessionModel.isGroup(new String[] { sessionId })) {
               MeetingChatHelper.openThread(this, sessionId, msgItem.messageId, 0L, intent, unreadInfo, 121);
            }
         }
      }
   }

   @Override
   protected void onMessageLongClick(View view, ZmMessageItem msgItem) {
      // Long presses on a null item are ignored; any other item goes to the base showContextMenu.
      if (msgItem == null) {
         return;
      }

      this.showContextMenu(view, msgItem);
   }

   @Override
   protected ArrayList<MessageMenuItem> getMessageMenuItems(FragmentActivity activity, ZmMessageItem msgItem) {
      // Returns null, meaning no menu, when the messenger or controller is missing, there is no
      // signed-in self, the item is null, context menus are disabled, or the session is not a
      // meeting chat session. Otherwise the list is built in this order: resend, type-specific
      // entries, then the bookmark, pin, create-task and forward entries shared by every type.
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (zoomMessenger != null && this.threadController != null) {
         if (zoomMessenger.getMyself() == null) {
            return null;
         }

         if (msgItem == null) {
            return null;
         }

         if (!ZmChatUtils.isContextMenuEnabled()) {
            return null;
         }

         if (!this.getMessengerInst().isMeetingChatSession(msgItem.sessionId)) {
            return null;
         }

         String sessionId = msgItem.sessionId;
         ArrayList<MessageMenuItem> items = new ArrayList<>();
         int messageState = msgItem.messageState;
         // Message states 4, 1 and 6 are treated as failed, sending and pending. In the text,
         // image and file branches, any of them suppresses reply and edit and replaces the colored
         // delete entry 75 with entry 78.
         boolean isSendFailed = messageState == 4;
         boolean isSending = messageState == 1;
         boolean isPending = messageState == 6;
         if (isSendFailed) {
            int type = msgItem.messageType;
            // Failed messages offer resend (action 72), except for types 44 and 91.
            if (type != 44 && type != 91) {
               items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_lbl_resend_message), 72));
            }
         }

         boolean canDelete = ZmChatUtils.canDelete(msgItem, this.getMessengerInst());
         boolean isComment = msgItem.isComment();
         boolean canCopy = ZmChatUtils.isCopyEnabled();
         boolean canReply = ChatOptionHolder.get().isReplyEnabled(msgItem.sessionType);
         // A message counts as end-to-end encrypted when it is flagged so, or when the messenger's
         // E2E option is 2.
         boolean isE2E = msgItem.isE2E || zoomMessenger.e2eGetMyOption() == 2;
         boolean canEdit = ZmChatUtils.canEdit(msgItem);
         int messageType = msgItem.messageType;
         // The nested labelled blocks route by messageType. Types 0, 1, 34, 35, 59 and 60 reach
         // the text branch. Types 4, 5, 27, 28, 32 and 33 go to the image branch. Types 2, 3, 10,
         // 11, 45, 46, 56, 57, 76 and 77 go to the file branch. Types 80 and 81 get only reply,
         // and 83 and 84 only delete. Any other type breaks menuBuilt with no type-specific entry.
         // Example: type 45 fails the third test, so control reaches the break fileMenu further
         // down.
         menuBuilt: {
            fileMenu: {
               if (messageType != 10 && messageType != 11) {
                  imageMenu: {
                     if (messageType != 27 && messageType != 28) {
                        if (messageType != 45 && messageType != 46 && messageType != 56 && messageType != 57) {
                           if (messageType != 59 && messageType != 60) {
                              if (messageType == 76 || messageType == 77) {
                                 break fileMenu;
                              }

                              if (messageType == 80 || messageType == 81) {
                                 // Types 80 and 81 offer only reply, and only for undeleted,
                                 // thread-enabled messages in sessions that allow replies; the
                                 // send state is not checked here.
                                 if (!msgItem.isDeletedMessage() && canReply && msgItem.isThreadEnabled) {
                                    items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                                 }

                                 break menuBuilt;
                              }

                              if (messageType == 83 || messageType == 84) {
                                 // Types 83 and 84 offer only delete: the colored entry 75 when
                                 // the message is settled and deletable, or entry 78 while it is
                                 // failed, sending or pending, whatever canDelete says.
                                 if (!msgItem.isDeletedMessage()) {
                                    if (!isSendFailed && !isSending && !isPending) {
                                       if (canDelete) {
                                          items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 75, this.getResources().getColor(R.color.zm_v2_txt_desctructive)));
                                       }
                                    } else {
                                       items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 78));
                                    }
                                 }

                                 break menuBuilt;
                              }

                              if (messageType != 0 && messageType != 1) {
                                 if (messageType == 2 || messageType == 3) {
                                    break fileMenu;
                                 }

                                 if (messageType == 4 || messageType == 5) {
                                    break imageMenu;
                                 }

                                 switch (messageType) {
                                 // Types 32 and 33 go to the image branch. Types 34 and 35 leave
                                 // the switch and fall through to the text branch.
                                 case 32:
                                 case 33:
                                    break imageMenu;
                                 case 34:
                                 case 35:
                                    break;
                                 default:
                                    break menuBuilt;
                                 }
                              }
                           }

                           // text-like messages
                           if (canCopy && !TextUtils.isEmpty(msgItem.getMessageText())) {
                              // Copy (21) needs copying allowed and non-empty text. Quote (22)
                              // also needs a message that is not a comment, rich text enabled, no
                              // anchored message in the session, and permission to post.
                              items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21));
                              if (!isComment && MeetingMessengerInst.getInstance().isRichTextEnable()
                                    && this.threadController.getAnchorInfo(new String[] { sessionId }) == null
                                    && MeetingMessengerInst.getInstance().isCanPost(sessionId)) {
                                 items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_lbl_quote_text_268214), 22));
                              }
                           }

                           // Deleted messages get no reply, edit or delete entries.
                           if (!msgItem.isDeletedMessage()) {
                              if (!isSendFailed && !isSending && !isPending) {
                                 if (canReply && msgItem.isThreadEnabled) {
                                    items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                                 }

                                 if (canEdit) {
                                    boolean canEditE2E;
                                    // Editing an E2E message also needs the messenger's E2E edit
                                    // permission and a message state of 7, 2 or 3; non-E2E
                                    // messages need only canEdit. In both cases editing is hidden
                                    // while an anchor message is set. Example: an E2E message in
                                    // state 2 with edit permission shows edit; a failed message in
                                    // state 4 never reaches this check.
                                    if (isE2E && zoomMessenger.e2eGetCanEditMessage()) {
                                       int state = msgItem.messageState;
                                       canEditE2E = state == 7 || state == 2 || state == 3;
                                    } else {
                                       canEditE2E = false;
                                    }

                                    if ((!isE2E || canEditE2E) && this.threadController.getAnchorInfo(new String[] { sessionId }) == null) {
                                       items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_lbl_edit_message_19884), 24));
                                    }
                                 }

                                 if (canDelete) {
                                    items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 75, this.getResources().getColor(R.color.zm_v2_txt_desctructive)));
                                 }
                              } else {
                                 items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 78));
                              }
                           }

                           SessionModel model = this.sessionModel;
                           // Chat-app entries are added only for a ThreadSessionModel with a
                           // linked team chat and a message type that supports chat apps.
                           if (model instanceof ThreadSessionModel) {
                              ThreadSessionModel threadSessionModel = (ThreadSessionModel) model;
                              if (ZmChatUtils.supportsChatApp(msgItem) && threadSessionModel.isTeamChatLinked()) {
                                 this.bindChatappData(items, msgItem);
                              }
                           }

                           break menuBuilt;
                        }

                        // Reached for types 45, 46, 56 and 57, which share the file menu.
                        break fileMenu;
                     }
                  }

                  // image-like messages
                  if (!isSendFailed && !isSending && !isPending) {
                     if (!msgItem.isDeletedMessage()) {
                        if (canReply && msgItem.isThreadEnabled) {
                           items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                        }

                        if (canDelete) {
                           items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 75, this.getResources().getColor(R.color.zm_v2_txt_desctructive)));
                        }
                     }

                     if (ConfAppHolder.INSTANCE.getConfApp().getConfData().getConfContext() != null && this.getMessengerInst().isLoggedIn()) {
                        items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_btn_save_image), 27));
                     }

                     break menuBuilt;
                  }

                  if (!msgItem.isDeletedMessage()) {
                     items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 78));
                  }

                  break menuBuilt;
               }
            }

            // file-like messages
            if (!msgItem.isDeletedMessage()) {
               // File branch: the same reply and delete rules as text, without copy, quote, edit
               // or chat-app entries.
               if (!isSendFailed && !isSending && !isPending) {
                  if (canReply && msgItem.isThreadEnabled) {
                     items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                  }

                  if (canDelete) {
                     items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 75, this.getResources().getColor(R.color.zm_v2_txt_desctructive)));
                  }
               } else {
                  items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_delete), 78));
               }
            }
         }

         // Shared tail for every item that reaches menuBuilt. Bookmark switches between remove
         // (54) and add (51) and is never offered for E2E messages. Pin switches between unpin
         // (42) and pin (39).
         if (this.threadController != null && ZmChatUtils.canBookmark(msgItem, this.getMessengerInst()) && !msgItem.isE2E) {
            if (this.threadController.isBookmarked(msgItem)) {
               items.add(new MessageMenuItem(activity.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
            } else {
               items.add(new MessageMenuItem(activity.getString(R.string.zm_mme_menu_bookmark_274700), 51));
            }
         }

         if (this.threadController != null && ZmChatUtils.canPin(msgItem, this.getMessengerInst())) {
            if (this.threadController.isPinned(msgItem)) {
               items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_unpin_thread_196619), 42));
            } else {
               items.add(new MessageMenuItem(activity.getString(R.string.zm_lbl_pin_thread_196619), 39));
            }
         }

         // Create task (69) and forward (18) come last; forward is also withheld from E2E
         // messages.
         if (ZmChatUtils.canCreateTask(msgItem.sessionId, msgItem.messageId)) {
            items.add(new MessageMenuItem(activity.getString(R.string.zm_mm_lbl_create_task_1001422), 69));
         }

         if (ZmChatUtils.canForward(msgItem, this.getMessengerInst()) && !msgItem.isE2E && this.threadController != null) {
            items.add(new MessageMenuItem(activity.getString(R.string.zm_btn_forward_716238), 18));
         }

         return items;
      }

      return null;
   }

   @Override
   protected List<MenuItemData> getFileMenuItems(ZmMessageItem msgItem, FragmentActivity activity, MMZoomFile file) {
      ZoomMessenger zoomMessenger = MeetingMessengerInst.getInstance().getZoomMessenger();
      // Builds the file context menu with MessageMenuBuilder. Returns null when the messenger,
      // controller or self is missing, or when the activity is not a ZMActivity.
      if (zoomMessenger != null && this.threadController != null) {
         if (zoomMessenger.getMyself() == null) {
            return null;
         }

         String sessionId = msgItem.sessionId;
         boolean isGroup = this.threadController.getSessionModel().isGroup(new String[] { sessionId });
         ZoomBuddy buddy;
         boolean isBuddyActive;
         // A one-to-one session whose buddy is found with a non-zero account status counts as
         // inactive. Group sessions and buddies that cannot be found count as active.
         if (!isGroup && (buddy = zoomMessenger.getBuddyWithJID(sessionId)) != null && buddy.getAccountStatus() != 0) {
            isBuddyActive = false;
         } else {
            isBuddyActive = true;
         }

         // Blocking is checked only for one-to-one sessions.
         boolean isBlocked = !isGroup && zoomMessenger.blockUserIsBlocked(sessionId);
         boolean canSend = this.getChatOption().getSessionOptions(sessionId, isGroup).canSend();
         // Editing requires all of these: an editable message, an active and unblocked peer, a
         // message sent by me, and send permission for the session. Example: my own message in a
         // group where sending is disabled gives canEdit false.
         boolean canEdit = ZmChatUtils.canEdit(msgItem) && isBuddyActive && !isBlocked && msgItem.isSentByMe() && canSend;
         MenuConfig menuConfig = new MessageMenuBuilder(sessionId, this, msgItem).setGroup(isGroup)
               .setAnnouncement(this.sessionModel.isAnnouncement())
               .setBookmarked(this.threadController.isBookmarked(msgItem))
               .setReminderSet(this.threadController.hasReminder(msgItem))
               .setReplyEnabled(this.threadController.getAnchorInfo(new String[0]) == null)
               .setPinChecker(new Function1() {
                  // Kotlin Function1 adapter: invoke casts its argument and asks whichever
                  // controller is current at call time, so with no controller it answers false.
                  public Boolean isPinned(ZmMessageItem item) {
                     ThreadController controller = MeetingThreadsFragment.this.threadController;
                     return controller != null && controller.isPinned(item);
                  }

                  @Override
                  public Object invoke(Object o) {
                     return this.isPinned((ZmMessageItem) o);
                  }
               }).setEditEnabled(canEdit);
         if (activity instanceof ZMActivity) {
            return new MenuListBuilder(menuConfig).withArgs(new MessageMenuContext.Args(msgItem, (ZMActivity) activity, file)).get();
         }
      }

      return null;
   }

   /**
    * Any team-chat update re-issues the membership check instead of applying the update directly.
    */
   public void onTeamChatUpdated(ZMsgProtos.PMCTeamChatUpdatedInfo result) {
      this.requestCheckInTeamChat();
   }

   @Override
   protected void onClickReactionLabel(View anchorView, ZmMessageItem msgItem, ReactionInfo emojiReactionInfo, boolean isAdd) {
      if (msgItem != null) {
         // Reactions are ignored before web sign-on, and also when the reaction info is null, the
         // messenger is missing, a stream conflict is reported, or no thread data provider exists.
         if (!this.getMessengerInst().isWebSignedOn()) {
            ZmLog.error(this.getLogTag(), "onClickReactionLabel before web sign on, ignore");
         } else if (emojiReactionInfo != null) {
            ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
            if (zoomMessenger != null && !zoomMessenger.isStreamConflict()) {
               ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
               if (threadDataProvider != null) {
                  String sourceKey = "";
                  // The source context is the message's stored emoji context when it is present
                  // and accepted. Otherwise it is built from the message text, and with neither it
                  // stays an empty string.
                  if (!TextUtils.isEmpty(msgItem.getEmojiContext()) && EmojiKeyUtils.hasEmojiContext(msgItem)) {
                     sourceKey = msgItem.getEmojiContext();
                  } else if (msgItem.getMessageText() != null) {
                     sourceKey = EmojiKeyUtils.buildEmojiContext(msgItem.getMessageText());
                  }

                  String key = emojiReactionInfo.getEmojiKey();
                  // Reactions without a custom id have their key looked up from the emoji itself.
                  // Custom emoji keep the key carried by the reaction info.
                  if (StringUtils.isEmptyOrNull(emojiReactionInfo.getCustomEmojiId())) {
                     key = threadDataProvider.getEmojiStrKey(emojiReactionInfo.getEmoji());
                  }

                  String errorJson;
                  String emojiMessage;
                  // Add and remove build the same payload with the add flag set or cleared, then
                  // call the matching provider method and record a tracker event: 239 for add, 364
                  // for remove.
                  if (isAdd) {
                     emojiMessage = EmojiKeyUtils.buildEmojiPayload(true, sourceKey, key, msgItem.messageType);
                     errorJson = threadDataProvider.addEmojiForMessage(msgItem.sessionId, msgItem.messageXmppId, key, emojiMessage, emojiReactionInfo.getCustomEmojiId());
                     ConfAppHolder.INSTANCE.getConfApp().getTracker().trackInMeetingChatInteract(239, 67);
                  } else {
                     emojiMessage = EmojiKeyUtils.buildEmojiPayload(false, sourceKey, key, msgItem.messageType);
                     errorJson = threadDataProvider.removeEmojiForMessage(msgItem.sessionId, msgItem.messageXmppId, key, emojiMessage, emojiReactionInfo.getCustomEmojiId());
                     ConfAppHolder.INSTANCE.getConfApp().getTracker().trackInMeetingChatInteract(364, 67);
                  }

                  StringUtils.isEmptyOrNull(errorJson);
               }
            }
         }
      }
   }

   @Override
   public void onEmojiReactionClicked(View anchorView, int position, ZmMessageItem msgItem, String emojiKey, CharSequence str) {
      // Tapping a reaction chip toggles the current user's reaction. It needs a controller, a
      // non-null emoji string and, when an input fragment exists, that fragment's consent to react
      // to this message.
      if (this.threadController != null) {
         MMChatInputFragment inputFragment = this.mChatInputFragment;
         if ((inputFragment == null || inputFragment.canReactTo(msgItem)) && str != null) {
            Map<CharSequence, Long> timeMap = this.threadController.getReactionClickTimes(new String[] { msgItem.sessionId });
            Long lastTime = timeMap.get(str);
            // ignore repeated clicks on the same emoji within one second
            if (lastTime == null || System.currentTimeMillis() - lastTime >= 1000L) {
               // The click time is stored per emoji string in the session's map before the
               // restriction check, so a click rejected as restricted still starts the one-second
               // window. Example: with clicks at 5000 ms and 5600 ms the second is ignored; a
               // third at 6100 ms passes.
               timeMap.put(str, System.currentTimeMillis());
               // The direction depends on whether the user has already reacted: an existing
               // reaction is removed, otherwise one is added.
               boolean hasReacted = this.hasReacted(msgItem, str, emojiKey);
               boolean isAdd = !hasReacted;
               if (msgItem.isReactionRestricted()) {
                  this.showEmojiUnsupported();
                  return;
               }

               ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
               if (zoomMessenger != null && !zoomMessenger.isStreamConflict()) {
                  ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                  if (threadDataProvider != null) {
                     String sourceKey = "";
                     if (!TextUtils.isEmpty(msgItem.getEmojiContext()) && EmojiKeyUtils.hasEmojiContext(msgItem)) {
                        sourceKey = msgItem.getEmojiContext();
                     } else if (msgItem.getMessageText() != null) {
                        sourceKey = EmojiKeyUtils.buildEmojiContext(msgItem.getMessageText());
                     }

                     // Here the key is derived from the tapped string, and emojiKey is passed as
                     // the custom-emoji id argument.
                     String currentEmojiKey = threadDataProvider.getEmojiStrKey(str.toString());
                     String errorJson;
                     String targetEmojiKey;
                     if (!hasReacted) {
                        targetEmojiKey = EmojiKeyUtils.buildEmojiPayload(true, sourceKey, currentEmojiKey, msgItem.messageType);
                        errorJson = threadDataProvider.addEmojiForMessage(msgItem.sessionId, msgItem.messageXmppId, currentEmojiKey, targetEmojiKey, emojiKey);
                        ConfAppHolder.INSTANCE.getConfApp().getTracker().trackInMeetingChatInteract(239, 67);
                     } else {
                        targetEmojiKey = EmojiKeyUtils.buildEmojiPayload(false, sourceKey, currentEmojiKey, msgItem.messageType);
                        errorJson = threadDataProvider.removeEmojiForMessage(msgItem.sessionId, msgItem.messageXmppId, currentEmojiKey, targetEmojiKey, emojiKey);
                        ConfAppHolder.INSTANCE.getConfApp().getTracker().trackInMeetingChatInteract(364, 67);
                     }

                     // The message is redrawn and the add or remove animation played only when the
                     // provider returned a non-empty string.
                     if (!StringUtils.isEmptyOrNull(errorJson)) {
                        ThreadController controller = this.threadController;
                        if (controller != null) {
                           controller.updateMessage(msgItem, false);
                        }

                        this.playReactionAnimation(anchorView, position, isAdd);
                     }
                  }
               }
            }
         }
      }
   }

   protected ArrayList<ChatCommandItem> getPhoneNumberMenuItems(Context context, String phoneNumber) {
      // Phone-number link menu: call (1) comes first and copy (2) last. Send message (3) sits
      // between them unless policy blocks messaging that number.
      ArrayList<ChatCommandItem> items = new ArrayList<>();
      items.add(new ChatCommandItem(context.getString(R.string.zm_btn_call), 1));
      if (!ChatPolicyUtils.isSendMessageBlocked(phoneNumber)) {
         items.add(new ChatCommandItem(context.getString(R.string.zm_sip_send_message_117773), 3));
      }

      items.add(new ChatCommandItem(context.getString(R.string.zm_btn_copy), 2));
      return items;
   }

   /**
    * Flips the global mute state and refreshes the button icon. It is called from the confirm
    * button of showMuteConfirmDialog.
    */
   private void onToggleMute(DialogInterface dialog, int which) {
      boolean isMuted = ChatMuteManager.getInstance().isMuted();
      ChatMuteManager.getInstance().setMuted(!isMuted);
      this.updateMuteButton();
   }

   private void bindChatappData(List<MessageMenuItem> items, ZmMessageItem msgItem) {
      ZmLog.debug("MeetingThreadsFragment", "CHATAPP bindChatappData begin: " + items.size());
      // Chat-app permissions are checked for the message's session. The current draft text, which
      // is null when there is no input fragment, is passed to ChatappBinder along with them, and
      // the resulting items are appended after the existing ones.
      boolean canUseChatapps = this.sessionModel.canUseChatapps(new String[] { msgItem.sessionId });
      boolean canShareChatapps = this.sessionModel.canShareChatapps(new String[] { msgItem.sessionId });
      MMChatInputFragment inputFragment = this.mChatInputFragment;
      String draftText = inputFragment != null ? inputFragment.getDraftText() : null;
      items.addAll(ChatappBinder.buildMenuItems(this.getMessengerInst(), msgItem, new ChatappBinder.Options(canUseChatapps, canShareChatapps, this.sessionModel.isGroup(new String[] { msgItem.sessionId }), draftText)));
   }

   protected boolean onConfStatusChanged(ConfStatusEvent event) {
      // Only command 154 queues a refresh. Other status events return false and are reported as
      // unhandled.
      if (event.getCmd() != 154) {
         return false;
      }

      this.registerRefreshTask();
      return true;
   }

   @Override
   protected void configureContextMenuDialog(SimpleContextMenuDialog dialog) {
      // Tablets show the context menu in two columns; on phones the dialog keeps its default
      // layout.
      if (ZmDeviceUtils.inTabletMode(this.getActivity())) {
         dialog.setColumnCount(2);
      }
   }

   @Override
   protected void onLoadThreadMessage(String sessionId, String messageId, long threadTime, long messageTime) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      // The thread message is loaded only when the provider holds a message at messageTime in the
      // controller's own session. The sessionId argument is used only in the load call itself.
      if (zoomMessenger != null && this.threadController != null) {
         ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
         if (threadDataProvider != null && threadDataProvider.getMessagePtr(this.threadController.getSessionId(), messageTime) != null) {
            this.threadController.getListDataHandler().loadThreadMessage(sessionId, messageId, threadTime, messageTime);
         }
      }
   }

   /**
    * A missing messenger, session or message counts as deleted, and so does a message flagged as a
    * non-existent or deleted thread. quoteMessage refuses to quote in every one of these cases.
    */
   private boolean isMessageDeleted(ZmMessageItem toMessageItem) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      ZoomChatSession session = zoomMessenger != null ? zoomMessenger.getSessionById(toMessageItem.sessionId) : null;
      ZoomMessage message = session != null ? session.getMessageById(toMessageItem.messageId) : null;
      return message == null || message.isNotExistThread() || message.IsDeletedThread();
   }

   private void registerRefreshTask() {
      // The refresh does not run directly. A named task is pushed onto the fragment's event task
      // manager, and when it runs it refreshes only if the context it receives is a
      // MeetingThreadsFragment.
      this.getNonNullEventTaskManagerOrThrowException().push("sinkrefreshChatList", new EventTaskBase("sinkrefreshChatList") {
         @Override
         public void run(EventContext context) {
            if (context instanceof MeetingThreadsFragment) {
               ((MeetingThreadsFragment) context).refreshChatList();
            }
         }
      });
   }

   @Override
   protected DeleteMessageConfirmDialog createDeleteConfirmDialog(String threadId, String childThreadId) {
      // Meeting-specific delete confirmation, keyed by the thread and child thread ids.
      return MeetingDeleteMessageConfirmDialog.newInstance(threadId, childThreadId);
   }

   @Override
   protected MeetingActionHandler createMessageActionHandler() {
      // Quote actions from message items go to sendQuoteToInput; every other action keeps the
      // MeetingActionBase behavior.
      return new MeetingActionBase(this) {
         @Override
         protected void onQuoteMessage(ZmMessageItem message) {
            MeetingThreadsFragment.this.sendQuoteToInput(message);
         }
      };
   }

   @Override
   protected void showRemindMeSheet(ZmMessageItem msgItem) {
      ReminderStateHolder reminderState = this.getReminderState();
      // The sheet opens only while the reminder count is below the maximum. It starts from the
      // existing reminder type for this session and time, or 0 if there is none. Example: with a
      // maximum of 10 and 10 reminders set, only the limit toast appears.
      if (reminderState.getData().getReminders().size() < reminderState.getData().getMaxCount()) {
         Integer reminderType = reminderState.getData().getReminderType(StringUtils.safeString(msgItem.sessionId), msgItem.messageTime);
         Integer type = reminderType == null ? Integer.valueOf(0) : reminderType;
         MeetingRemindMeSheetFragment.Companion.newInstance(msgItem.sessionId, msgItem.messageTime, type)
               .show(this.requireActivity().getSupportFragmentManager(), "RemindMeSheetFragment");
         return;
      }

      ReminderToastHelper.show(this.requireActivity(), this.getString(R.string.zm_mm_reminders_max_limit_txt_285622, Integer.valueOf(reminderState.getData().getMaxCount())));
   }

   @Override
   protected ChatCommandHandler createLinkHandler() {
      // Link handler in meeting mode: phone numbers use getPhoneNumberMenuItems, and deep links
      // are validated before any jump.
      return new ChatCommandBase(this, this.getPanelHost(), EmojiKeyUtils.createOptions(false)) {
         @Override
         protected List<ChatCommandItem> getLinkMenuItems(Context context, String phoneNumber) {
            return MeetingThreadsFragment.this.getPhoneNumberMenuItems(context, phoneNumber);
         }

         @Override
         protected boolean checkDeepLink(String deeplink) {
            // Only a non-empty string that the messenger recognizes as a deep link is checked. It
            // passes when deep links are enabled; otherwise the error popup is shown and false is
            // returned. Any other string passes without a check.
            if (!StringUtils.isEmptyOrNull(deeplink) && getMessengerInst().isDeepLink(deeplink)) {
               return MeetingThreadsFragment.this.showDeeplinkError(deeplink, true);
            }

            return true;
         }

         @Override
         protected void jumpToDeeplink(String deeplink) {
            MeetingThreadsFragment.this.jumpToDeeplinkChat(deeplink);
         }

         @Override
         protected boolean isInMeeting() {
            return true;
         }
      };
   }

   @Override
   protected ThreadListHandler createThreadListHandler() {
      return new ThreadListHandlerBase(this) {
         @Override
         protected List<ZmMessageItem> filterItems(List<ZmMessageItem> threadItems, ZmMessageItem originItem) {
            // A logged-in messenger uses the base filter. Otherwise filterThreadItems keeps only
            // the items visible in the meeting.
            if (getMessengerInst().isLoggedIn()) {
               return super.filterItems(threadItems, originItem);
            }

            return MeetingThreadsFragment.this.filterThreadItems(threadItems, originItem);
         }

         @Override
         public void onLoadThreadMessage(String sessionId, String messageId, long threadTime, long messageTime) {
            MeetingThreadsFragment.this.onLoadThreadMessage(sessionId, messageId, threadTime, messageTime);
         }

         @Override
         public List<ZmMessageItem> getItems() {
            return MeetingThreadsFragment.this.getThreadItems();
         }
      };
   }

   @Override
   protected void showUnpinConfirmDialog(ZmMessageItem msgItem) {
      ThreadController controller = this.threadController;
      // The confirmation is skipped for a message the controller reports as not pinned; with no
      // controller it is shown anyway. Tapping outside cancels, and only the positive button
      // unpins.
      if ((controller == null || controller.isPinned(msgItem)) && this.getActivity() != null) {
         ZMAlertDialogs dialog = new ZMAlertDialogs.AlertDialogBuilder(this.getActivity())
               .setTitle(R.string.zm_lbl_unpin_thread_196619).setMessage(R.string.zm_lbl_unpin_confirm_msg_meeting_1013476)
               .setPositiveButton(R.string.zm_btn_unpin_196619, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int which) {
                     MeetingThreadsFragment.this.unpinMessage(msgItem);
                  }
               }).setNegativeButton(R.string.zm_btn_cancel, null).create();
         dialog.setCanceledOnTouchOutside(true);
         dialog.show();
      }
   }

   @Override
   public void onShowMessageDetail(ZmMessageItem msgItem) {
      ZmChatUtils.showMessageDetail(msgItem);
   }

   protected void sendQuoteToInput(ZmMessageItem msgItem) {
      MMChatInputFragment inputFragment = this.mChatInputFragment;
      // The input fragment receives the quote only if it implements QuoteReceiver; otherwise the
      // quote is dropped.
      if (inputFragment != null && inputFragment instanceof QuoteReceiver) {
         ((QuoteReceiver) inputFragment).onQuote(msgItem);
      }
   }

   @Override
   protected int getChatTabType() {
      return 0;
   }

   @Override
   protected void onPrepareLayout() {
   }

   protected void requestCheckInTeamChat() {
      // Builds the team-chat check request. The user's own account id and the meeting's PMC
      // channel id are set only when non-empty, so missing values are left out of the message.
      // Nothing is sent when there is no messenger.
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (zoomMessenger != null) {
         ZMsgProtos.PMCCheckInTeamChatReqParam.Builder builder = ZMsgProtos.PMCCheckInTeamChatReqParam.newBuilder();
         IDefaultConfContext confContext = ConfAppHolder.INSTANCE.getConfApp().getConfData().getConfContext();
         if (confContext != null) {
            String selfAccountId = confContext.getConfUserAccountId();
            if (!StringUtils.isEmptyOrNull(selfAccountId)) {
               builder.setMyAccountId(selfAccountId);
            }
         }

         String groupId = zoomMessenger.getZoomMeetPMCChannelID();
         if (!StringUtils.isEmptyOrNull(groupId)) {
            builder.setGroupId(groupId);
         }

         zoomMessenger.isPmcUserRelevantTeamChat(builder.build());
      }
   }

   @Override
   protected void initLegalNotices() {
      if (this.getContext() != null) {
         // Registers localized legal-notice texts with ZmChatUtils under integer keys 1 to 20.
         // This is skipped when the fragment is detached, because getString needs a context.
         Map<Integer, String> map = new HashMap<>();
         map.put(1, this.getString(R.string.zm_meeting_chat_legal_normal_notice_859481));
         map.put(2, this.getString(R.string.zm_meeting_chat_legal_waiting_room_normal_notice_859481));
         map.put(3, this.getString(R.string.zm_meeting_chat_legal_simple_cmc_notice_1132060));
         map.put(4, this.getString(R.string.zm_meeting_chat_legal_archive_dm_notice_859481));
         map.put(5, this.getString(R.string.zm_meeting_chat_legal_archive_public_notice_859481));
         map.put(6, this.getString(R.string.zm_meeting_chat_legal_dlp_notice_859481));
         map.put(7, this.getString(R.string.zm_meeting_chat_legal_dlp_archive_dm_notice_859481));
         map.put(8, this.getString(R.string.zm_meeting_chat_legal_dlp_archive_public_notice_859481));
         map.put(9, this.getString(R.string.zm_legal_notice_question_chat_260953));
         map.put(10, this.getString(R.string.zm_legal_notice_question_chat_recording_260953));
         map.put(11, this.getString(R.string.zm_legal_notice_chat_archiving_with_direct_message_question_446221));
         map.put(12, this.getString(R.string.zm_legal_notice_chat_dlp_question_446221));
         map.put(13, this.getString(R.string.zm_legal_notice_chat_archiving_with_direct_message_cloud_recording_question_446221));
         map.put(14, this.getString(R.string.zm_legal_notice_chat_dlp_cloud_recording_question_446221));
         map.put(15, this.getString(R.string.zm_legal_notice_chat_dlp_without_direct_message_question_446221));
         map.put(16, this.getString(R.string.zm_legal_notice_chat_dlp_with_direct_message_cloud_recording_question_446221));
         map.put(17, this.getString(R.string.zm_meeting_chat_legal_btn_dlp_conflict_859481));
         map.put(18, this.getString(R.string.zm_meeting_chat_legal_btn_rec_dlp_conflict859481));
         map.put(19, this.getString(R.string.zm_meeting_chat_legal_btn_archive_dlp_conflict_859481));
         map.put(20, this.getString(R.string.zm_meeting_chat_legal_btn_rec_archive_dlp_conflict_859481));
         ZmChatUtils.setLegalNoticeStrings(map);
      }
   }

   protected void showMuteConfirmDialog() {
      // The texts follow the current state: an unmuted chat gets the mute wording, a muted chat
      // the unmute wording. The dialog is not cancelable, so it closes only through its two
      // buttons, and the positive one flips the state through onToggleMute.
      if (this.getActivity() != null) {
         String title;
         String msg;
         String buttonText;
         if (!ChatMuteManager.getInstance().isMuted()) {
            title = this.getString(R.string.zm_mute_chat_notification_title_118362);
            msg = this.getString(R.string.zm_mute_chat_notification_msg_316915);
            buttonText = this.getString(R.string.zm_mi_mute);
         } else {
            title = this.getString(R.string.zm_unmute_chat_notification_title_118362);
            msg = this.getString(R.string.zm_unmute_chat_notification_msg_316915);
            buttonText = this.getString(R.string.zm_mi_unmute);
         }

         new ZMAlertDialogs.AlertDialogBuilder(this.getActivity()).setTitle((CharSequence) title).setMessage(msg).setCancelable(false)
               .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                     MeetingThreadsFragment.this.onToggleMute(dialog, which);
                  }
               }).setNegativeButton(R.string.zm_btn_cancel, (dialog, which) -> {
                  onMuteDialogCancel(dialog, which);
               }).create().show();
      }
   }

   protected void registerUICommandListener() {
      if (this.uiCommandListener == null) {
         this.uiCommandListener = new MeetingThreadsFragment.ConfUiCommandListener(this);
      } else {
         this.uiCommandListener.setOwner(this);
      }

      // Registration is scoped to the Dialog UI session type; unregisterUICommandListener removes
      // it with the same type and command set.
      ZmAppHolder.INSTANCE.getApp().getConfUiCmdProvider().addListener(this, ZmUISessionType.Dialog, this.uiCommandListener, MONITORED_UI_CMDS);
   }

   @Override
   protected TemplateActionHandler createTemplateActionHandler() {
      return new TemplateActionBase(this) {
         @Override
         protected void onTemplateAction(MessageItemAction action, TemplateMessageInfo result) {
            // Only the jump-to-channel template action is handled, and only when a host activity
            // and a non-empty session id exist. If the messenger does not know the session, an
            // access toast is shown instead of navigating.
            if (getHostActivity() != null && action == MessageItemAction.MessageItemTemplateJumpChannel) {
               String sessionId = result.getSessionId();
               if (!StringUtils.isEmptyOrNull(sessionId)) {
                  ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
                  if (zoomMessenger != null) {
                     ZoomChatSession chatSession = zoomMessenger.getSessionById(sessionId);
                     if (chatSession == null) {
                        ToastUtils.show(R.string.zm_mm_unable_access_session_639251);
                        return;
                     }

                     if (chatSession.isGroup()) {
                        ChatNavigator.openChat(getMessengerInst(), getHostActivity(), sessionId);
                        return;
                     }

                     ChatNavigator.openChat(getMessengerInst(), getHostActivity(), sessionId);
                  }
               }
            }
         }
      };
   }

   public void updateDlpView() {
      // The moderation label is shown while DLP is enabled for this user and hidden otherwise.
      // Nothing happens until createTitleBar has found the label.
      if (this.txtModeration == null) {
         return;
      }

      if (ConfAppHolder.INSTANCE.getConfApp().getConfData().getConfStatus().isMyDlpEnabled()) {
         this.txtModeration.setVisibility(View.VISIBLE);
         return;
      }

      this.txtModeration.setVisibility(View.GONE);
   }

   protected void updateMuteButton() {
      // Requires an attached fragment, because getString needs a context. The icon and description
      // show the current state, so a muted chat gets the off icon with the unmute wording.
      if (this.isAdded()) {
         if (!ChatMuteManager.getInstance().isMuted()) {
            if (this.btnChatMute != null) {
               this.btnChatMute.setImageResource(R.drawable.zm_ic_chat_notification_on);
               this.btnChatMute.setContentDescription(this.getString(R.string.zm_mute_chat_notification_title_118362));
            }
         } else {
            if (this.btnChatMute != null) {
               this.btnChatMute.setImageResource(R.drawable.zm_ic_chat_notification_off);
               this.btnChatMute.setContentDescription(this.getString(R.string.zm_unmute_chat_notification_title_118362));
            }
         }
      }
   }

   protected void updateExtraViews() {
   }

   public boolean isInstantMeeting() {
      // Returns false while meeting status is not yet available.
      MeetingStatusHolder meetingStatus = ZmAppHolder.INSTANCE.getApp().getMeetingStatus();
      if (meetingStatus.isAvailable()) {
         return meetingStatus.isInstantMeeting();
      }

      return false;
   }

   @Override
   protected boolean shouldShowTitleBar() {
      return false;
   }

   protected void onNewChatMessages() {
   }

   protected void refreshChatList() {
      // Reached through the task that registerRefreshTask queues.
      ThreadController controller = this.threadController;
      if (controller != null) {
         controller.refreshList();
      }
   }

   @Override
   public boolean isStandaloneMode() {
      return false;
   }

   protected boolean shouldShowStickerPopup() {
      return false;
   }

   @Override
   protected String getLogTag() {
      return "MeetingThreadsFragment";
   }

   protected void unregisterUICommandListener() {
      if (this.uiCommandListener != null) {
         // After removal the listener reference is dropped, so the next registration creates a new
         // listener.
         ZmAppHolder.INSTANCE.getApp().getConfUiCmdProvider().removeListener(this, ZmUISessionType.Dialog, this.uiCommandListener, MONITORED_UI_CMDS, true);
         this.uiCommandListener = null;
      }
   }

   @Override
   public IChatOption getChatOption() {
      return ChatOptionHolder.get();
   }

   @Override
   public IMessengerInst getMessengerInst() {
      return MeetingMessengerInst.getInstance();
   }

   @Override
   public INavContext getNavContext() {
      return NavContextHolder.get();
   }

   @Override
   protected void onClickView(View view) {
      // Back, mute and jump-to-team-chat are dispatched by view id; any other id is ignored here.
      int id = view.getId();
      if (id == R.id.btnBack) {
         this.onClickBack();
         return;
      }

      if (id == R.id.btnChatMute) {
         this.showMuteConfirmDialog();
         return;
      }

      if (id == R.id.btnChatJumpToTeamChat) {
         ZmChatUtils.jumpToTeamChat(this.getMessengerInst());
      }
   }

   @Override
   protected void initEmptyView(View view) {
   }

   @Override
   protected void hideScheduledBanner(View view) {
      ZMScheduledMessageBannerView bannerView = (ZMScheduledMessageBannerView) view.findViewById(R.id.scheduled_message_banner_view);
      if (bannerView != null) {
         bannerView.setVisibility(View.GONE);
      }
   }

   @Override
   protected void refreshTopBanner() {
   }

   @Override
   protected void initInputFragment(String groupId, boolean stateSaved) {
      ZmLog.info(this.getLogTag(), "initInputFragment ");
      // When state was not saved and a controller exists, the input panel is skipped in three
      // cases: an anchor message is set on the controller or passed as the anchorMsg argument, the
      // fragment state is already saved, or the session may not send. When stateSaved is true
      // these checks are bypassed.
      if (!stateSaved) {
         ThreadController controller = this.threadController;
         if (controller != null) {
            MMContentMessageAnchorInfo mAnchorMessageItem = controller.getAnchorInfo(new String[0]);
            if (mAnchorMessageItem == null) {
               Bundle mBundle = this.getArguments();
               if (mBundle != null) {
                  mAnchorMessageItem = (MMContentMessageAnchorInfo) mBundle.getSerializable("anchorMsg");
               }
            }

            if (mAnchorMessageItem != null) {
               ZmLog.info(this.getLogTag(), "initInputFragment " + "mAnchorMessageItem");
               return;
            }

            if (this.isStateSaved()) {
               return;
            }

            ZmLog.info(this.getLogTag(), "initInputFragment " + "save");
            if (!this.getChatOption().getSessionOptions(groupId, this.threadController.getSessionModel().isGroupSession()).canSend()) {
               return;
            }
         }
      }

      // Fragment manager type 2 hosts the input panel. If it is missing, nothing is created.
      FragmentManager fm = this.getFragmentManagerByType(2);
      if (fm == null) {
         ZmLog.info(this.getLogTag(), "initInputFragment " + "failed");
      } else {
         Bundle mBundle = this.getArguments();
         // The show_from_multi_task argument, false when absent, decides which input fragment
         // MeetingChatHelper creates.
         this.mChatInputFragment = MeetingChatHelper.createInputFragment(mBundle != null ? mBundle.getBoolean("show_from_multi_task", false) : false);
         ZmLog.info(this.getLogTag(), "initInputFragment " + "here mChatInputFragment=" + this.mChatInputFragment);
         if (this.mChatInputFragment != null) {
            this.mChatInputFragment.setThreadsHost(this);
            // The listener forwards input state changes and supplies this fragment's anchorView.
            // Keyboard height changes are ignored.
            this.mChatInputFragment.setOnChatInputListener(new ChatInputListener() {
               @Override
               public void onInputStateChanged(int newState) {
                  MeetingThreadsFragment.this.handleInputStateChanged(newState);
               }

               @Override
               public View getAnchorView() {
                  return MeetingThreadsFragment.this.anchorView;
               }

               @Override
               public void onKeyboardHeightChanged(int newState) {
               }
            });
            this.mChatInputFragment.setKeyboardDetector(this.keyboardDetector);
         }

         BaseAttendeeItem contactsItem = mBundle != null ? (BaseAttendeeItem) mBundle.getSerializable("EXTRA_CHAT_ITEM") : null;
         Bundle bundle = new Bundle();
         // chatSendEnabled must be set before fillInputArguments, because that method copies the
         // field. Missing arguments or a missing key mean sending is allowed.
         this.chatSendEnabled = this.getArguments() == null ? true : this.getArguments().getBoolean("chat_send_enable", true);
         this.fillInputArguments(bundle, contactsItem, groupId);
         Fragment inputFragment = this.mChatInputFragment;
         if (inputFragment != null) {
            inputFragment.setArguments(bundle);
            // The add runs inside InputPanelHelper's commit, using the transaction options set in
            // addInputFragment.
            new InputPanelHelper(fm).commit(transaction -> this.addInputFragment(transaction));
         }
      }
   }

   protected void onUserMeetingStatus(long nodeId) {
   }

   @Override
   protected void updateBottomUi() {
   }

   @Override
   protected void onClickBack() {
      // The draft is saved before the fragment finishes. The time taken by both steps is recorded
      // under APM id 2.
      long startTime = System.currentTimeMillis();
      MMChatInputFragment inputFragment = this.mChatInputFragment;
      if (inputFragment != null) {
         inputFragment.saveDraft();
      }

      this.finishFragment(true);
      ZmApmUtils.recordDuration(2, System.currentTimeMillis() - startTime);
   }

   @Override
   protected void initMessageHooks() {
      // Base hooks are registered first, then the reaction, action, reply, copy, pin and unpin
      // hooks, in that order.
      super.initMessageHooks();
      MessageHookRegistry hooks = this.messageHooks;
      if (hooks != null) {
         hooks.register(new ReactionHook(this));
         this.messageHooks.register(new ActionHook(this));
         this.messageHooks.register(new ReplyHook(this, false));
         this.messageHooks.register(new CopyHook(this));
         // Pin and unpin hooks read threadController at call time. While no controller exists they
         // report the message as not pinned and return no pin info.
         this.messageHooks.register(new PinHook(this) {
            @Override
            public boolean isPinned(ZmMessageItem msg) {
               ThreadController controller = MeetingThreadsFragment.this.threadController;
               return controller != null && msg != null && controller.isPinned(msg);
            }

            @Override
            public IMProtos.PinMessageInfo getPinInfo() {
               ThreadController controller = MeetingThreadsFragment.this.threadController;
               if (controller == null) {
                  return null;
               }

               return controller.getPinMessageInfo(new String[0]);
            }
         });
         this.messageHooks.register(new UnpinHook(this) {
            @Override
            public boolean isPinned(ZmMessageItem msg) {
               ThreadController controller = MeetingThreadsFragment.this.threadController;
               return controller != null && msg != null && controller.isPinned(msg);
            }

            @Override
            public IMProtos.PinMessageInfo getPinInfo() {
               ThreadController controller = MeetingThreadsFragment.this.threadController;
               if (controller == null) {
                  return null;
               }

               return controller.getPinMessageInfo(new String[0]);
            }
         });
      }
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      Fragment inputFragment = this.mChatInputFragment;
      // The input fragment is told that its host activity exists only once it has been added.
      if (inputFragment != null && inputFragment.isAdded()) {
         this.mChatInputFragment.onHostActivityCreated();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Teardown: an open image preview in manager type 1 is dismissed with state loss allowed,
      // the UI command listener is removed, the list view is released, and a showing popup is
      // dismissed.
      FragmentManager fm = this.getFragmentManagerByType(1);
      if (fm != null) {
         Fragment previewFragment = fm.findFragmentByTag(MeetingMemoryImagePreviewFragment.class.getName());
         if (previewFragment instanceof MeetingMemoryImagePreviewFragment) {
            ((MeetingMemoryImagePreviewFragment) previewFragment).dismissAllowingStateLoss();
         }
      }

      this.unregisterUICommandListener();
      MMThreadsRecyclerView recyclerView = this.threadsRecyclerView;
      if (recyclerView != null) {
         recyclerView.release();
      }

      StickerPopupView popup = this.stickerPopup;
      if (popup != null && popup.isShowing()) {
         this.stickerPopup.dismiss();
      }
   }

   @Override
   public void onKeyboardOpen() {
      super.onKeyboardOpen();
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Status-bar styling is applied to the activity that owns the context. Team-chat membership
      // is reset before the listener is registered, so conference data shows no membership and no
      // group id until onCheckInTeamChatResult stores new values.
      StatusBarHelper.setup(WindowUtils.findActivity(this.requireContext()), true, true);
      ConfAppHolder confAppHolder = ConfAppHolder.INSTANCE;
      confAppHolder.getConfApp().getConfData().setBelongToTeamChat(false);
      confAppHolder.getConfApp().getConfData().setTeamChatGroupId(null);
      this.registerUICommandListener();
   }

   @Override
   protected void quoteMessage(ZmMessageItem toMessageItem) {
      // Quoting needs copying enabled and a message that still exists; otherwise a short failure
      // toast is shown.
      if (ZmChatUtils.isCopyEnabled() && !this.isMessageDeleted(toMessageItem)) {
         ZmLog.debug("MeetingThreadsFragment", "quoteMessage: " + ZmChatUtils.isCopyEnabled());
         super.quoteMessage(toMessageItem);
         return;
      }

      ToastUtils.showWithDuration(R.string.zm_meeting_chat_fail_to_quote_msg_521621, 0);
   }

   @Override
   protected void onClickCommentThread(ZmMessageItem msgItem) {
      if (msgItem != null && this.threadController != null && !StringUtils.isEmptyOrNull(msgItem.sessionId)) {
         // A message that is its own thread root, with no thread id or a thread id equal to its
         // own id, opens nothing when its thread time is 0 or equals its server time. Example: id
         // m1 with thread id m1 and thread time equal to server time returns here.
         if (StringUtils.isEmptyOrSpace(msgItem.threadId) || StringUtils.isSameString(msgItem.messageId, msgItem.threadId)) {
            long threadTime = msgItem.threadTime;
            if (threadTime == 0L || threadTime == msgItem.serverTime) {
               return;
            }
         }

         MMChatInputFragment inputFragment = this.mChatInputFragment;
         if (inputFragment != null) {
            inputFragment.hideSoftKeyboard();
         }

         ThreadUnreadInfo unreadInfo = this.threadController.getThreadUnreadInfo(msgItem.sessionId, msgItem.messageId, msgItem.messageTime);
         // Only group sessions open the comment thread, with request code 121.
         if (this.sessionModel.isGroup(new String[] { msgItem.sessionId })) {
            Intent intent = new Intent();
            MeetingChatHelper.openCommentThread(this, msgItem.sessionId, msgItem.threadId, msgItem.threadTime, msgItem.messageId, msgItem.serverTime, intent, unreadInfo, 121, null);
         }
      }
   }

   @Override
   public void startEditMessage(ZmMessageItem msgItem) {
      // Editing starts only for an editable message with an XMPP id, and only when a controller
      // exists. E2E messages also need the input fragment's E2E check to pass.
      if (ZmChatUtils.canEdit(msgItem) && this.threadController != null && !StringUtils.isEmptyOrNull(msgItem.messageXmppId)) {
         MMChatInputFragment inputFragment = this.mChatInputFragment;
         if (inputFragment != null && (!msgItem.isE2E || inputFragment.checkE2EEditAllowed(true))) {
            ZmMessageItem editingItem = this.threadController.getEditingMessage(new String[] { msgItem.sessionId });
            // A different message that is still in edit mode has its flag cleared and is redrawn
            // first, so the earlier item stops showing the editing state.
            if (editingItem != null && !StringUtils.isEqual(editingItem.messageXmppId, msgItem.messageXmppId)) {
               editingItem.isEditing = false;
               this.threadController.refreshMessage(editingItem);
            }

            this.mChatInputFragment.startEdit(msgItem);
            this.threadController.setEditingMessage(msgItem, new String[] { msgItem.sessionId });
            msgItem.isEditing = true;
            this.threadController.refreshMessage(msgItem);
            String messageId = msgItem.messageId;
            if (!TextUtils.isEmpty(messageId)) {
               // Scrolling waits 300 ms and reads threadController again when it runs, so a
               // controller that is gone by then is skipped.
               this.mHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                     ThreadController controller = MeetingThreadsFragment.this.threadController;
                     if (controller != null) {
                        controller.scrollToMessage(messageId);
                     }
                  }
               }, 300L);
            }
         }
      }
   }

   @Override
   public void jumpToDeeplinkChat(String deeplink) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (deeplink != null && zoomMessenger != null) {
         // The sync request returns whether the link is valid. showDeeplinkError then shows the
         // error popup when the link is invalid or deep links are disabled.
         boolean isValid = zoomMessenger.pmcSyncMeetChatDeepLinkReq(deeplink);
         this.showDeeplinkError(deeplink, isValid);
         ZmLog.error(this.getLogTag(), "jumpToTeamChatbyDeeplink, result: %b", new Object[] { isValid });
      }
   }

   /**
    * Passes conference UI callbacks on to the owning fragment. Each callback resolves the owner
    * through ownerRef and returns false when the reference or the owner is missing, or the owner
    * is not attached, so detached fragments receive no events.
    */
   private static class ConfUiCommandListener extends UiCommandListenerBase<MeetingThreadsFragment> {
      public ConfUiCommandListener(MeetingThreadsFragment owner) {
         super(owner);
      }

      @Override
      public <T> boolean handleUICommand(ConfUiCommand<T> command) {
         ZmLog.debug("MeetingThreadsFragment", "handleUICommand cmd=%s", command.toString());
         Reference ownerRef = this.ownerRef;
         if (ownerRef == null) {
            return false;
         }

         MeetingThreadsFragment fragment = (MeetingThreadsFragment) ownerRef.get();
         if (fragment != null && fragment.isAdded()) {
            ZmConfUICmdType cmdType = command.getKey().getType();
            T data = command.getData();
            // Of the generic commands, only CONF_CMD_STATUS_CHANGED with ConfStatusEvent data is
            // passed on, and the fragment's return value becomes the handled flag.
            if (cmdType == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED && data instanceof ConfStatusEvent) {
               return fragment.onConfStatusChanged((ConfStatusEvent) data);
            }
         }

         return false;
      }

      @Override
      public boolean onChatMessagesReceived(int isFromPreview, boolean isSpecialNum, List<ChatMessageInfo> messageList) {
         Reference ownerRef = this.ownerRef;
         if (ownerRef == null) {
            return false;
         }

         MeetingThreadsFragment fragment = (MeetingThreadsFragment) ownerRef.get();
         if (fragment != null && fragment.isAdded()) {
            // New chat messages only trigger onNewChatMessages, which is empty in this class, and
            // they are reported as handled whenever the owner is attached.
            fragment.onNewChatMessages();
            return true;
         }

         return false;
      }

      @Override
      public boolean onUserEvents(int callbackEvent, boolean isOnlyMyself, int status, List<UserEventInfo> userEventInfoList) {
         Reference ownerRef = this.ownerRef;
         if (ownerRef == null) {
            return false;
         }

         MeetingThreadsFragment fragment = (MeetingThreadsFragment) ownerRef.get();
         if (fragment != null && fragment.isAdded()) {
            return fragment.onUserEvents2(callbackEvent, isOnlyMyself, status, userEventInfoList);
         }

         return false;
      }

      @Override
      public boolean onUserStatusChanged(int callbackEvent, int status, long userId, int userResourceStatus) {
         ZmLog.debug("MeetingThreadsFragment", "onUserStatusChanged");
         Reference ownerRef = this.ownerRef;
         if (ownerRef == null) {
            return false;
         }

         MeetingThreadsFragment fragment = (MeetingThreadsFragment) ownerRef.get();
         if (fragment != null && fragment.isAdded()) {
            return fragment.onUserStatusChanged2(callbackEvent, status, userId, userResourceStatus);
         }

         return false;
      }

      @Override
      public boolean onUsersStatusChanged(int callbackEvent, boolean isOnlyMyself, int status, List<Long> userIds) {
         ZmLog.debug("MeetingThreadsFragment", "onUsersStatusChanged");
         Reference ownerRef = this.ownerRef;
         if (ownerRef == null) {
            return false;
         }

         MeetingThreadsFragment fragment = (MeetingThreadsFragment) ownerRef.get();
         if (fragment != null && fragment.isAdded()) {
            return fragment.onUsersStatusChanged2(callbackEvent, isOnlyMyself, status, userIds);
         }

         return false;
      }
   }
}
