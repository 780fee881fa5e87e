/*
 * Meeting-mode version of the threaded comments screen, built on the shared comments fragment and
 * bound to the meeting messenger singleton rather than a general chat instance. User gestures
 * (emoji taps, reaction labels, long presses, link taps) arrive through the callbacks built here
 * and are turned into calls on ZoomMessenger and its ThreadDataProvider; a non-empty result string
 * then drives the view refresh and sets the inherited reactionChanged flag. Context and file menus
 * are assembled from the message type, send state and messenger policies, then filtered and sorted
 * by action code. Inherited state such as sessionId, isGroup, buddyJid, editContext,
 * pinMessageInfo, chatInputFragment and reminderHelper is read throughout, so those fields must be
 * set before menus are built or reactions are toggled.
 */
package us.zoom.zmeetingmsg.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ptapp.IMProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import us.zoom.proguard.BaseLinkEventCallback;
import us.zoom.proguard.BaseMessageEventCallback;
import us.zoom.proguard.BaseMessageListCallback;
import us.zoom.proguard.ChatAppMenuHelper;
import us.zoom.proguard.ChatInputFactory;
import us.zoom.proguard.ChatOptionHolder;
import us.zoom.proguard.ChatPolicyUtils;
import us.zoom.proguard.CommentActionHandler;
import us.zoom.proguard.CommentMenuParams;
import us.zoom.proguard.ConfAppHolder;
import us.zoom.proguard.EmojiKeyUtils;
import us.zoom.proguard.ErrorReporter;
import us.zoom.proguard.FileMenuItem;
import us.zoom.proguard.GeneralActionHandler;
import us.zoom.proguard.IChatOption;
import us.zoom.proguard.IMessengerInst;
import us.zoom.proguard.INavContext;
import us.zoom.proguard.LinkEventCallback;
import us.zoom.proguard.MenuItemData;
import us.zoom.proguard.MenuParams;
import us.zoom.proguard.MenuSceneFactory;
import us.zoom.proguard.MessageActionDispatcher;
import us.zoom.proguard.MessageEventCallback;
import us.zoom.proguard.MessageListCallback;
import us.zoom.proguard.MessageMenuBuilder;
import us.zoom.proguard.MessageMenuContext;
import us.zoom.proguard.MiscActionHandler;
import us.zoom.proguard.NavContextHolder;
import us.zoom.proguard.PhoneMenuItem;
import us.zoom.proguard.PinActionHandler;
import us.zoom.proguard.ReactionInfo;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.ToastHelper;
import us.zoom.proguard.ToggleableActionHandler;
import us.zoom.proguard.UnpinActionHandler;
import us.zoom.proguard.ViewVisibilityUtils;
import us.zoom.proguard.ZmAppHolder;
import us.zoom.proguard.ZmChatUtils;
import us.zoom.proguard.ZmLog;
import us.zoom.proguard.ZmMessageItem;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;
import us.zoom.zmeetingmsg.model.msg.MeetingMessengerInst;
import us.zoom.zmeetingmsg.view.mm.MeetingRemindMeSheetFragment;
import us.zoom.zmsg.fragment.DeleteMessageConfirmDialog;
import us.zoom.zmsg.fragment.MMChatInputFragment;
import us.zoom.zmsg.model.GroupAction;
import us.zoom.zmsg.model.MMZoomFile;
import us.zoom.zmsg.ptapp.jnibean.ZoomBuddy;
import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession;
import us.zoom.zmsg.ptapp.jnibean.ZoomMessage;
import us.zoom.zmsg.ptapp.trigger.ThreadDataProvider;
import us.zoom.zmsg.ptapp.trigger.ZoomMessenger;
import us.zoom.zmsg.view.mm.MMCommentsFragment;
import us.zoom.zmsg.view.mm.MMCommentsRecyclerView;
import us.zoom.zmsg.view.mm.message.menus.MenuScene;

public class MeetingCommentsFragment extends MMCommentsFragment {
   // When set, chat app items are not added to the context menu.
   protected boolean skipBindChatapp;

   /**
    * Matches menu items carrying action code 30; buildContextMenuItems strips these under the
    * emoji policy check.
    */
   private static boolean isEmojiAction(MenuItemData item) {
      return item.getAction() == 30;
   }

   /**
    * Matches the action codes this file pairs with reply (6), delete (75), quote (22), pin (39)
    * and unpin (42); buildContextMenuItems removes them for restricted sessions when the user
    * lacks full access.
    */
   private static boolean isRestrictedAction(MenuItemData item) {
      return item.getAction() == 6 || item.getAction() == 75 || item.getAction() == 22 || item.getAction() == 39 || item.getAction() == 42;
   }

   /**
    * Orders menu items by ascending action code, so the final menu order follows the codes rather
    * than the order items were added; for example reply 6, delete 75, bookmark 51 and pin 39 end
    * up as 6, 39, 51, 75.
    */
   private static int compareByAction(MenuItemData first, MenuItemData second) {
      return first.getAction() - second.getAction();
   }

   /**
    * Empty override, so group action results are not acted on in this view.
    */
   @Override
   protected void onGroupAction(int result, GroupAction action, String groupId) {
   }

   /**
    * Long presses on a reaction are handed to ChatInputFactory, and its boolean is returned
    * unchanged as the consumed flag.
    */
   @Override
   protected boolean onReactionLongClick(Fragment fragment, ZmMessageItem message, ReactionInfo reaction) {
      return ChatInputFactory.handleReactionLongClick(fragment, message, reaction);
   }

   @Override
   protected void onEmojiClick(View view, int position, ZmMessageItem message, String customEmojiId, CharSequence emoji) {
      if (emoji != null) {
         MMChatInputFragment inputFragment = chatInputFragment;
         if (inputFragment == null || inputFragment.canReactTo(message)) {
            // emojiClickTimes is keyed by the emoji itself, so the one-second window is per emoji:
            // tapping a thumbs-up at t=0 ms and again at t=600 ms ignores the second tap, while a
            // different emoji at t=600 ms goes through.
            Long lastClickTime = emojiClickTimes.get(emoji);
            // Ignore repeated clicks on the same emoji within one second.
            if (lastClickTime == null || System.currentTimeMillis() - lastClickTime >= 1000L) {
               // The timestamp is stored before the restriction check, so a tap on a restricted
               // message still starts a new one-second window.
               emojiClickTimes.put(emoji, System.currentTimeMillis());
               boolean isAdded = this.isEmojiAdded(message, emoji, customEmojiId);
               // shouldAdd is captured before the server call, so the animation below reflects the
               // direction of this toggle even if the message is refreshed in between.
               boolean shouldAdd = !isAdded;
               if (message.isReactionRestricted()) {
                  this.showReactionRestrictedTip();
               } else {
                  ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
                  // A stream conflict or a missing messenger drops the tap without any feedback to
                  // the user.
                  if (zoomMessenger != null && !zoomMessenger.isStreamConflict()) {
                     ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                     if (threadDataProvider != null) {
                        String emojiContext;
                        // The emoji context comes from the message's stored context when it is
                        // non-empty and EmojiKeyUtils accepts it; otherwise it is built from the
                        // message text; with no text it falls back to an empty string.
                        if (!TextUtils.isEmpty(message.getEmojiContext()) && EmojiKeyUtils.hasEmojiContext(message)) {
                           emojiContext = message.getEmojiContext();
                        } else if (message.getMessageText() != null) {
                           emojiContext = EmojiKeyUtils.buildEmojiContext(message.getMessageText());
                        } else {
                           emojiContext = "";
                        }

                        // The key for the provider is derived from the emoji string; customEmojiId
                        // is passed separately to the add and remove calls.
                        String emojiKey = threadDataProvider.getEmojiStrKey(emoji.toString());
                        String result;
                        if (!isAdded) {
                           String payload = EmojiKeyUtils.buildEmojiPayload(true, emojiContext, emojiKey, message.messageType);
                           result = threadDataProvider.addEmojiForMessage(message.sessionId, message.messageXmppId, emojiKey, payload, customEmojiId);
                        } else {
                           String payload = EmojiKeyUtils.buildEmojiPayload(false, emojiContext, emojiKey, message.messageType);
                           result = threadDataProvider.removeEmojiForMessage(message.sessionId, message.messageXmppId, emojiKey, payload, customEmojiId);
                        }

                        // Only a non-empty result from the provider counts as success; only then
                        // is the row redrawn, the toggle animation played and reactionChanged set.
                        if (!StringUtils.isEmpty(result)) {
                           MMCommentsRecyclerView recyclerView = this.commentsRecyclerView;
                           if (recyclerView != null) {
                              // Passing false to updateMessage redraws this message's row in
                              // place.
                              recyclerView.updateMessage(message, false);
                           }

                           this.onEmojiToggled(view, position, shouldAdd);
                           reactionChanged = true;
                        }
                     }
                  }
               }

            }
         }
      }
   }

   /**
    * Empty override: group preview information is ignored here.
    */
   @Override
   protected void onGroupPreviewInfo(String groupId, String groupName, IMProtos.PrevewGroupInfo info) {
   }

   /**
    * Empty override, so the bottom bar is not refreshed by this fragment.
    */
   @Override
   protected void refreshBottomBar() {
   }

   /**
    * Empty override: read receipts are not loaded in meeting comments.
    */
   @Override
   protected void loadReadReceipts() {
   }

   /**
    * Empty override: thread unread information is not loaded in meeting comments.
    */
   @Override
   protected void loadThreadUnreadInfo() {
   }

   @Override
   public void onClickReactionLabel(View view, ZmMessageItem message, ReactionInfo reaction, boolean add) {
      if (message != null) {
         if (reaction != null) {
            if (!this.getMessengerInst().isWebSignedOn()) {
               ZmLog.info(this.getLogTag(), "onClickReactionLabel before web sign on, ignore");
            } else {
               ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
               if (zoomMessenger != null && !zoomMessenger.isStreamConflict()) {
                  ThreadDataProvider threadDataProvider = zoomMessenger.getThreadDataProvider();
                  if (threadDataProvider != null) {
                     String emojiContext;
                     // Same emoji context rule as onEmojiClick: stored context first, then context
                     // built from the message text, then an empty string.
                     if (!TextUtils.isEmpty(message.getEmojiContext()) && EmojiKeyUtils.hasEmojiContext(message)) {
                        emojiContext = message.getEmojiContext();
                     } else if (message.getMessageText() != null) {
                        emojiContext = EmojiKeyUtils.buildEmojiContext(message.getMessageText());
                     } else {
                        emojiContext = "";
                     }

                     String emojiKey;
                     // Standard emoji derive their key from the emoji string through the provider;
                     // custom emoji already carry a key on the ReactionInfo and use it directly.
                     if (StringUtils.isEmpty(reaction.getCustomEmojiId())) {
                        emojiKey = threadDataProvider.getEmojiStrKey(reaction.getEmoji());
                     } else {
                        emojiKey = reaction.getEmojiKey();
                     }

                     String result;
                     if (add) {
                        String payload = EmojiKeyUtils.buildEmojiPayload(true, emojiContext, emojiKey, message.messageType);
                        result = threadDataProvider.addEmojiForMessage(message.sessionId, message.messageXmppId, emojiKey, payload, reaction.getCustomEmojiId());
                     } else {
                        String payload = EmojiKeyUtils.buildEmojiPayload(false, emojiContext, emojiKey, message.messageType);
                        result = threadDataProvider.removeEmojiForMessage(message.sessionId, message.messageXmppId, emojiKey, payload, reaction.getCustomEmojiId());
                     }

                     // On success only reactionChanged is set; unlike onEmojiClick, no row update
                     // or animation is triggered here.
                     if (!StringUtils.isEmpty(result)) {
                        reactionChanged = true;
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Builds the menu for a tapped phone number with item ids 1 (call), 3 (send message) and 2
    * (copy), in that list order. The send-message entry is left out when ChatPolicyUtils blocks
    * messaging to that number, leaving two items.
    */
   protected ArrayList<PhoneMenuItem> buildPhoneNumberMenu(Context context, String phoneNumber) {
      ArrayList<PhoneMenuItem> items = new ArrayList<>();
      items.add(new PhoneMenuItem(context.getString(R.string.zm_btn_call), 1));
      if (!ChatPolicyUtils.isSendMessageBlocked(phoneNumber)) {
         items.add(new PhoneMenuItem(context.getString(R.string.zm_sip_send_message_117773), 3));
      }

      items.add(new PhoneMenuItem(context.getString(R.string.zm_btn_copy), 2));
      return items;
   }

   @Override
   protected List<FileMenuItem> buildFileMenuItems(ZmMessageItem message, FragmentActivity activity, MMZoomFile file) {
      ZoomMessenger zoomMessenger = MeetingMessengerInst.getInstance().getZoomMessenger();
      if (zoomMessenger == null) {
         return null;
      } else if (zoomMessenger.getMyself() == null) {
         return null;
      } else {
         boolean isGroup = this.isGroup;
         // In a group chat the buddy checks are skipped, so isBuddyActive stays true and isBlocked
         // below is false.
         boolean isBuddyActive = true;
         if (!isGroup) {
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
            // A known buddy whose account status is non-zero counts as inactive; an unknown buddy
            // (null) is treated as active.
            if (buddy != null && buddy.getAccountStatus() != 0) {
               isBuddyActive = false;
            }
         }

         if (!MeetingMessengerInst.getInstance().hasSession(message.sessionId)) {
            return null;
         } else {
            boolean isBlocked = !this.isGroup && zoomMessenger.blockUserIsBlocked(buddyJid);
            boolean editEnabled = this.getChatOption().getSessionOptions(sessionId, this.isGroup).isEditEnabled();
            // Editing needs all five conditions: the message is editable, the buddy is active, the
            // buddy is not blocked, the message is mine, and session options enable editing. Any
            // one failing turns the edit entry off.
            boolean canEdit = ZmChatUtils.canEdit(message) && isBuddyActive && !isBlocked && message.isSentByMe() && editEnabled;

            MenuParams params = (new CommentMenuParams(this.sessionId, this, message))
               .setGroup(this.isGroup)
               .setChannel(this.isChannel)
               .setStarred(this.isMessageStarred(message))
               .setCanShare(this.canShareMessage(message))
               .setEditAllowed(this.editContext == null)
               .setPinChecker(new Function1<ZmMessageItem, Boolean>() {
                  @Override
                  public Boolean invoke(ZmMessageItem item) {
                     return MeetingCommentsFragment.this.isMessagePinned(item);
                  }
               })
               .setCanEdit(canEdit);
            if (activity instanceof ZMActivity) {
               ZMActivity zmActivity = (ZMActivity)activity;
               // The file scene pairs the message with the specific attachment, so menu items can
               // act on that file.
               return (new MessageMenuBuilder(params)).withScene(new MenuScene.FileScene(message, zmActivity, file)).get();
            } else {
               return null;
            }
         }
      }
   }

   @Override
   protected ArrayList<MenuItemData> buildContextMenuItems(FragmentActivity activity, ZmMessageItem message) {
      if (!ZmChatUtils.isContextMenuEnabled()) {
         return null;
      }
      if (getContext() == null) {
         return null;
      }
      if (!(getContext() instanceof Activity)) {
         ErrorReporter.report(new ClassCastException(getLogTag() + "-> showContextMenu: " + getContext()));
         return null;
      }
      ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
      if (zoomMessenger == null) {
         return null;
      }
      if (zoomMessenger.getMyself() == null) {
         return null;
      }
      if (message == null) {
         return null;
      }
      if (!getMessengerInst().hasSession(message.sessionId)) {
         return null;
      }
      new MessageMenuContext<>(activity, getMessengerInst(), message);

      ArrayList<MenuItemData> items = new ArrayList<>();
      // Message states 4, 1 and 6 set isSendFailed, isSending and isSendPending; any of them swaps
      // the normal reply, edit and delete entries for the delete variant with action 78.
      int state = message.messageState;
      boolean isSendFailed = state == 4;
      boolean isSending = state == 1;
      boolean isSendPending = state == 6;
      if (isSendFailed) {
         int type = message.messageType;
         // Types 44 and 91 never get the resend entry (72), even when their state is 4.
         if (type != 44 && type != 91) {
            items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_resend_message), 72));
         }
      }

      boolean canDelete = ZmChatUtils.canDelete(message, getMessengerInst());
      boolean isReply = message.isReplyMessage();
      boolean copyEnabled = ZmChatUtils.isCopyEnabled();
      boolean replyEnabled = getChatOption().isReplyEnabled(message.sessionType);
      // E2E handling applies when the message itself is E2E or when the user's E2E option equals
      // 2.
      boolean e2eEnabled = message.isE2E || zoomMessenger.e2eGetMyOption() == 2;
      boolean canEdit = ZmChatUtils.canEdit(message);

      switch (message.messageType) {
         // text messages
         case 0:
         case 1:
         case 34:
         case 35:
         case 59:
         case 60:
            // Copy (21) requires copy enabled and non-empty text; quote (22) is nested inside it,
            // so a message that cannot be copied can never be quoted.
            if (copyEnabled && !TextUtils.isEmpty(message.getMessageText())) {
               items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_copy_text_137127), 21));
               if (!isReply && getMessengerInst().isRichTextEnable() && editContext == null
                     && getMessengerInst().isCanPost(postSessionId)) {
                  items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_quote_text_268214), 22));
               }
            }
            if (!message.isSystemMessage()) {
               if (!isSendFailed && !isSending && !isSendPending) {
                  if (replyEnabled && message.canReply) {
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                  }
                  if (canEdit) {
                     // For E2E messages, edit also requires the messenger to allow E2E edits and a
                     // message state of 7, 2 or 3; non-E2E messages skip this check, and an edit
                     // already in progress hides the entry.
                     boolean canEditE2e = e2eEnabled && zoomMessenger.e2eGetCanEditMessage()
                           && (message.messageState == 7 || message.messageState == 2 || message.messageState == 3);
                     if ((!e2eEnabled || canEditE2e) && editContext == null) {
                        items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_edit_message_19884), 24));
                     }
                  }
                  if (canDelete) {
                     // The destructive delete entry (75) carries an explicit text colour; the
                     // pending or failed variant (78) uses the default.
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 75,
                           getResources().getColor(R.color.zm_v2_txt_desctructive)));
                  }
               } else {
                  items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 78));
               }
            }
            // Chat app entries are appended only for this text group, and only when
            // skipBindChatapp is false.
            if (ZmChatUtils.supportsChatApp(message) && !skipBindChatapp) {
               bindChatappData(items, message);
            }
            break;
         // image messages
         case 4:
         case 5:
         case 27:
         case 28:
         case 32:
         case 33:
            // For image types the send-state check is the outer condition, so the save-image entry
            // (27) also appears on system messages once sent, provided an image saver exists and
            // full chat is enabled.
            if (!isSendFailed && !isSending && !isSendPending) {
               if (!message.isSystemMessage()) {
                  if (replyEnabled && message.canReply) {
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                  }
                  if (canDelete) {
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 75,
                           getResources().getColor(R.color.zm_v2_txt_desctructive)));
                  }
               }
               if (ConfAppHolder.INSTANCE.get().getStorageService().getImageSaver() != null && getMessengerInst().isFullChatEnabled()) {
                  items.add(new MenuItemData(activity.getString(R.string.zm_mm_btn_save_image), 27));
               }
            } else if (!message.isSystemMessage()) {
               items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 78));
            }
            break;
         case 2:
         case 3:
         case 10:
         case 11:
         case 45:
         case 46:
         case 56:
         case 57:
         case 76:
         case 77:
            // Remaining known attachment types get only reply and delete, following the same
            // send-state rules as the text group.
            if (!message.isSystemMessage()) {
               if (!isSendFailed && !isSending && !isSendPending) {
                  if (replyEnabled && message.canReply) {
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_add_reply_88133), 6));
                  }
                  if (canDelete) {
                     items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 75,
                           getResources().getColor(R.color.zm_v2_txt_desctructive)));
                  }
               } else {
                  items.add(new MenuItemData(activity.getString(R.string.zm_lbl_delete), 78));
               }
            }
            break;
         // Any other message type adds nothing and so returns null below.
         default:
            break;
      }

      // This empty check runs before reminder, bookmark, pin and task entries are considered, so a
      // message with no type-specific items gets no menu at all.
      if (items.isEmpty()) {
         return null;
      }
      if (getMessengerInst().isRestrictedSession(sessionId) && !getMessengerInst().hasFullAccess()) {
         // The restricted filter also removes pin and unpin codes, but those are only added later
         // in this method, so they can still appear on restricted sessions.
         items.removeIf(MeetingCommentsFragment::isRestrictedAction);
      }
      IMessengerInst messengerInst = getMessengerInst();
      ZoomMessenger messenger = messengerInst.getZoomMessenger();
      // Items with action 30 are removed when the messenger exists and either chat emoji is
      // disabled for this instance or selected chat emoji is enabled.
      if (messenger != null
            && (!messengerInst.isChatEmojiEnabled() || messenger.isSelectedChatEmojiEnabled())) {
         items.removeIf(MeetingCommentsFragment::isEmojiAction);
      }
      // The reminder check looks the message up in the fragment's own session by message id; if
      // the session or message cannot be found, no reminder entry is added.
      ZoomChatSession session = zoomMessenger.getSessionById(sessionId);
      if (session != null) {
         ZoomMessage zoomMessage = session.getMessageById(message.messageId);
         if (reminderHelper.getManager().isReminderSupported(zoomMessage) && !message.isPendingSend()) {
            // Existing reminders are keyed by session id and server time, so the entry switches to
            // cancel (48) instead of remind-me (45).
            if (reminderHelper.getManager().hasReminder(StringUtils.safeString(message.sessionId), message.serverTime)) {
               items.add(reminderHelper.createMenuItem(requireContext(), R.string.zm_mm_lbl_group_reminders_cancel_285622, 48));
            } else {
               items.add(reminderHelper.createMenuItem(requireContext(), R.string.zm_mm_reminders_me_title_285622, 45));
            }
         }
      }
      // Bookmark entries are never offered for E2E messages; 54 removes an existing bookmark and
      // 51 adds one.
      if (ZmChatUtils.canBookmark(message, getMessengerInst()) && !message.isE2E) {
         if (isMessageStarred(message)) {
            items.add(new MenuItemData(activity.getString(R.string.zm_mme_menu_bookmark_remove_274700), 54));
         } else {
            items.add(new MenuItemData(activity.getString(R.string.zm_mme_menu_bookmark_274700), 51));
         }
      }
      if (ZmChatUtils.canPin(message, getMessengerInst())) {
         // Pin state comes from isMessagePinned, which compares only server times, so 42 (unpin)
         // appears just for the message matching the current pin info.
         if (isMessagePinned(message)) {
            items.add(new MenuItemData(activity.getString(R.string.zm_lbl_unpin_thread_196619), 42));
         } else {
            items.add(new MenuItemData(activity.getString(R.string.zm_lbl_pin_thread_196619), 39));
         }
      }
      if (ZmChatUtils.canCreateTask(message.sessionId, message.messageId)) {
         items.add(new MenuItemData(activity.getString(R.string.zm_mm_lbl_create_task_1001422), 69));
      }
      // Sorting happens last, so entries added in any order above still appear ordered by action
      // code.
      Collections.sort(items, MeetingCommentsFragment::compareByAction);
      return items;
   }

   @Override
   public IChatOption getChatOption() {
      return ChatOptionHolder.get();
   }

   /**
    * Used in place of the base filter when full chat is off. It keeps only non-null items visible
    * in the meeting, preserving their order. If none survive and the anchor message is itself
    * visible, it returns just that message: hidden a and hidden b with a visible anchor give
    * [anchor]. The anchor must be non-null whenever no item survives.
    */
   protected List<ZmMessageItem> filterMeetingMessages(List<ZmMessageItem> messages, ZmMessageItem message) {
      List<ZmMessageItem> result = new ArrayList<>();
      Iterator<ZmMessageItem> iterator = messages.iterator();

      while(iterator.hasNext()) {
         ZmMessageItem item = iterator.next();
         if (item != null && item.isVisibleInMeeting()) {
            result.add(item);
         }
      }

      if (result.isEmpty() && message.isVisibleInMeeting()) {
         result.add(message);
      }

      return result;
   }

   @Override
   protected void pinMessage(ZmMessageItem message) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (zoomMessenger != null) {
         ZoomChatSession session = zoomMessenger.getSessionById(message.sessionId);
         if (session != null && !this.isMessagePinned(message) && StringUtils.isEmpty(session.topPinMessageWithMsgId(message.messageId))) {
            this.onPinResult(1);
         }
      }
   }

   @Override
   protected DeleteMessageConfirmDialog createDeleteConfirmDialog(String sessionId, String messageId) {
      return MeetingDeleteMessageConfirmDialog.newInstance(sessionId, messageId);
   }

   @Override
   protected boolean handleDeepLink(String link) {
      if (StringUtils.isEmpty(link)) {
         return false;
      }
      ZmAppHolder appHolder = ZmAppHolder.INSTANCE;
      // Use the first link type that matches.
      int linkType = 7;
      if (!appHolder.get().getLinkService().getLinkMatcher().matches(7, link)) {
         linkType = 4;
         if (!appHolder.get().getLinkService().getLinkMatcher().matches(4, link)) {
            linkType = 8;
            if (!appHolder.get().getLinkService().getLinkMatcher().matches(8, link)) {
               linkType = 10;
               if (!appHolder.get().getLinkService().getLinkMatcher().matches(10, link)) {
                  linkType = 0;
               }
            }
         }
      }

      return linkType != 0 ? this.getMessengerInst().openLink(linkType, link) : false;
   }

   @Override
   protected MessageEventCallback createMessageEventCallback() {
      // Meeting comments ignore message-updated events from the shared callback by leaving this
      // hook empty.
      return new BaseMessageEventCallback(this) {
         @Override
         protected void onMessageUpdated(ZmMessageItem message) {
         }
      };
   }

   @Override
   protected LinkEventCallback createLinkEventCallback() {
      // The link callback works with the link session id, and its link-click hook consumes every
      // non-empty link by passing it to handleLink, returning true.
      return new BaseLinkEventCallback(this, this.getLinkSessionId(), EmojiKeyUtils.createOptions(false)) {
         @Override
         protected void jumpByDeeplink(String link) {
            MeetingCommentsFragment.this.jumpToTeamChatByDeeplink(link);
         }

         @Override
         protected boolean onLinkClick(ZmMessageItem message, String link) {
            if (StringUtils.isEmpty(link)) {
               return false;
            } else {
               handleLink(message, link);
               return true;
            }
         }

         @Override
         protected List<PhoneMenuItem> buildPhoneNumberMenu(Context context, String phoneNumber) {
            return MeetingCommentsFragment.this.buildPhoneNumberMenu(context, phoneNumber);
         }

         @Override
         protected boolean isMeeting() {
            return true;
         }
      };
   }

   @Override
   protected MessageListCallback createMessageListCallback() {
      // List filtering depends on isFullChatEnabled at the moment each call is made: enabled uses
      // the base filter, disabled uses filterMeetingMessages.
      return new BaseMessageListCallback(this) {
         @Override
         protected List<ZmMessageItem> filterMessages(List<ZmMessageItem> messages, ZmMessageItem message) {
            return getMessengerInst().isFullChatEnabled() ? super.filterMessages(messages, message) : MeetingCommentsFragment.this.filterMeetingMessages(messages, message);
         }

         @Override
         public void handleMessageJump(String sessionId, String threadId, long threadTime, long messageTime) {
            MeetingCommentsFragment.this.handleMessageJump(sessionId, threadId, threadTime, messageTime);
         }

         @Override
         public List<ZmMessageItem> getAllMessages() {
            // Returns null rather than an empty list while the recycler view is not available.
            return MeetingCommentsFragment.this.commentsRecyclerView == null ? null : MeetingCommentsFragment.this.commentsRecyclerView.getAllMsgs();
         }
      };
   }

   @Override
   protected void jumpToTeamChatByDeeplink(String link) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (link != null && zoomMessenger != null) {
         boolean result = zoomMessenger.pmcSyncMeetChatDeepLinkReq(link);
         ZmLog.info(this.getLogTag(), "jumpToTeamChatbyDeeplink, result: %b", result);
      }
   }

   @Override
   protected void showRemindMeSheet(ZmMessageItem message) {
      if (reminderHelper.getManager().getReminders().size() < reminderHelper.getManager().getMaxReminderCount()) {
         Integer option = reminderHelper.getManager().getReminderOption(StringUtils.safeString(message.sessionId), message.serverTime);
         Integer selectedOption = option == null ? Integer.valueOf(0) : option;
         MeetingRemindMeSheetFragment.Companion.newInstance(StringUtils.safeString(message.sessionId), message.serverTime, selectedOption)
               .show(requireActivity().getSupportFragmentManager(), "RemindMeSheetFragment");
         return;
      }
      ToastHelper.show(requireActivity(), getString(R.string.zm_mm_reminders_max_limit_txt_285622, Integer.valueOf(reminderHelper.getManager().getMaxReminderCount())));
   }

   @Override
   protected void unpinMessage(ZmMessageItem message) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (zoomMessenger != null) {
         ZoomChatSession session = zoomMessenger.getSessionById(message.sessionId);
         if (session != null && this.isMessagePinned(message) && StringUtils.isEmpty(session.unTopPinMessageWithMsgId(message.messageId))) {
            this.onPinResult(2);
         }
      }
   }

   @Override
   public void dismiss() {
      this.prepareDismiss();
      ViewVisibilityUtils.hideSoftInput(this.getActivity(), this.getView());
      this.releaseResources();
      this.finishFragment(true);
   }

   @Override
   protected void initHeaderView(View view) {
   }

   @Override
   protected void Indicate_OnGetReadReceiptCount(String sessionId, long serverTime, long count) {
   }

   @Override
   protected void Indicate_OnReadReceiptCountUpdate(String sessionId, String messageId, long serverTime, long count) {
   }

   @Override
   protected String getLogTag() {
      return "MeetingCommentsFragment";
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
   protected void initMessageActions() {
      super.initMessageActions();
      MessageActionDispatcher dispatcher = actionDispatcher;
      if (dispatcher != null) {
         dispatcher.addHandler(new GeneralActionHandler(this));
         actionDispatcher.addHandler(new CommentActionHandler(this));
         actionDispatcher.addHandler(new ToggleableActionHandler(this, false));
         actionDispatcher.addHandler(new PinActionHandler(this) {
            @Override
            public boolean isPinned(ZmMessageItem message) {
               return MeetingCommentsFragment.this.isMessagePinned(message);
            }

            @Override
            public IMProtos.PinMessageInfo getPinMessageInfo() {
               return MeetingCommentsFragment.this.pinMessageInfo;
            }
         });
         actionDispatcher.addHandler(new UnpinActionHandler(this) {
            @Override
            public boolean isPinned(ZmMessageItem message) {
               return MeetingCommentsFragment.this.isMessagePinned(message);
            }

            @Override
            public IMProtos.PinMessageInfo getPinMessageInfo() {
               return MeetingCommentsFragment.this.pinMessageInfo;
            }
         });
         actionDispatcher.addHandler(new MiscActionHandler(this));
      }
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onResume() {
      super.onResume();
      MMChatInputFragment inputFragment = this.chatInputFragment;
      if (inputFragment != null && inputFragment.isAdded()) {
         this.chatInputFragment.onHostResume();
      }
   }

   @Override
   public boolean isMessageStarred(ZmMessageItem message) {
      ZoomMessenger zoomMessenger = this.getMessengerInst().getZoomMessenger();
      if (zoomMessenger == null) {
         return false;
      } else {
         return zoomMessenger.isStarMessageWithMsgId(this.sessionId, message.messageId);
      }
   }

   @Override
   protected boolean isMessagePinned(ZmMessageItem message) {
      IMProtos.PinMessageInfo pinInfo = this.pinMessageInfo;
      if (pinInfo != null && pinInfo.getMessage() != null && message != null && message.serverTime == this.pinMessageInfo.getMessage().getSvrTime()) {
         return true;
      } else {
         return false;
      }
   }

   /**
    * Appends chat app menu entries after the existing items, passing shortcut and message-action
    * switches, the group flag and the input fragment's chat app context id, or null when there is
    * no input fragment. The debug log records the item count before the append.
    */
   private void bindChatappData(List<MenuItemData> items, ZmMessageItem message) {
      ZmLog.debug(this.getLogTag(), "CHATAPP bindChatappData begin: " + items.size());
      boolean shortcutEnabled = chatAppHelper.isShortcutEnabled();
      boolean actionEnabled = chatAppHelper.isMessageActionEnabled();
      MMChatInputFragment inputFragment = this.chatInputFragment;
      String contextId;
      if (inputFragment != null) {
         contextId = inputFragment.getChatAppContextId();
      } else {
         contextId = null;
      }

      items.addAll(ChatAppMenuHelper.buildMenuItems(this.getMessengerInst(), message, new ChatAppMenuHelper.Options(shortcutEnabled, actionEnabled, this.isGroup, contextId)));
   }

   /**
    * Builds a category-based action menu through MenuSceneFactory, including the meeting-mode flag
    * from commentsConfig. It returns an empty list without an activity or a ZMActivity host, and
    * null when the messenger, signed-in user or message is missing. Here canEdit depends only on
    * ZmChatUtils.canEdit.
    */
   private ArrayList<MenuItemData> buildMessageActions(ZmMessageItem message) {
      FragmentActivity activity = this.getActivity();
      if (activity == null) {
         return new ArrayList<>();
      } else {
         ZoomMessenger zoomMessenger = MeetingMessengerInst.getInstance().getZoomMessenger();
         if (zoomMessenger == null) {
            return null;
         } else if (zoomMessenger.getMyself() == null) {
            return null;
         } else if (message == null) {
            return null;
         } else {
            if (!this.isGroup) {
               ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
               if (buddy != null) {
                  buddy.getAccountStatus();
               }
            }

            boolean canEdit = ZmChatUtils.canEdit(message);
            MenuParams params = (new CommentMenuParams(this.sessionId, this, message))
               .setGroup(this.isGroup)
               .setChannel(this.isChannel)
               .setStarred(this.isMessageStarred(message))
               .setCanShare(this.canShareMessage(message))
               .setEditAllowed(this.editContext == null)
               .setPinChecker(new Function1<ZmMessageItem, Boolean>() {
                  @Override
                  public Boolean invoke(ZmMessageItem item) {
                     return MeetingCommentsFragment.this.isMessagePinned(item);
                  }
               })
               .setCanEdit(canEdit);
            if (activity instanceof ZMActivity) {
               ZMActivity zmActivity = (ZMActivity)activity;
               return (new MessageMenuBuilder(params))
                  .withScene(MenuSceneFactory.create(message.getMessageCategory(), message, zmActivity, Boolean.valueOf(commentsConfig.isMeetingMode())))
                  .get();
            } else {
               return new ArrayList<>();
            }
         }
      }
   }

   @Override
   protected void updateE2eState() {
   }
}
