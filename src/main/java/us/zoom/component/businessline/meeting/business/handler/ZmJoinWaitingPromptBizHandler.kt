/*
 * Listens to SDK user callbacks and, for join events and silent-mode changes, reads the
 * waiting-room list and shows or removes a top tip through the event bus. Everything goes through
 * refreshWaitingPrompt. It checks the switch, then compares the count and first user with
 * lastUserCount and lastUser to skip repeats. It stores the new values and then calls showTip or
 * removeTip. The tip's accept button emits an event that shows the participant list. When exactly
 * one user is waiting, the reject slot admits that user through the command API. Callbacks arrive
 * only between startObserving and stopObserving.
 */
package us.zoom.component.businessline.meeting.business.handler

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.coroutines.CoroutineScope

import us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsID
import us.zoom.component.businessline.meeting.layout.common.data.MeetingTipsPosition
import us.zoom.component.sdk.meetingsdk.ZmMeetingSDKMgr
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ConfInstInfo
import us.zoom.proguard.UserInfo
import us.zoom.proguard.ConfStatusListener
import us.zoom.proguard.MeetingTipEvents
import us.zoom.proguard.ConfStatusListener2
import us.zoom.proguard.HostRole
import us.zoom.proguard.MeetingSdk
import us.zoom.proguard.TipModels
import us.zoom.proguard.EventBus2
import us.zoom.proguard.JoinWaitingPromptSwitch
import us.zoom.videomeetings.R

/**
 * Waiting Room join prompt (Tip):
 * - In the main conference instance (confInstType == 1) listen for user status changes, only handle join (userCMD == 2);
 * - Show Tip when the switch is enabled; show "N people request to join" when multiple,
 *   and show "XXX requests to join" + "Admit" button when single.
 */
@StabilityInferred(parameters = 0)
class ZmJoinWaitingPromptBizHandler(
    private val appContext: Context,
    private val mainScope: CoroutineScope,
    private val sdk: MeetingSdk,
    private val eventBus: EventBus2,
) : ConfStatusListener2, ConfStatusListener {

    companion object {
        private const val TAG = "ZmJoinWaitingPromptBizHandler"
    }

    // Last reported waiting user count and first user, used to skip repeated prompts
    private var lastUserCount: Int? = null
    /**
     * Compared through userHelper().isSameUser rather than by reference.
     */
    private var lastUser: UserInfo? = null

    override fun startObserving() {
        sdk.callbacks().userCallbacks().observe(this)
    }

    override fun stopObserving() {
        sdk.callbacks().userCallbacks().unobserve(this)
    }

    /**
     * Apart from the emptiness check on userIDArray, the per-user arrays are ignored, and the full
     * waiting list is fetched again instead.
     */
    override fun onUserStatusChanged(
        confInstInfo: ConfInstInfo,
        userCMD: Int,
        userIDArray: LongArray,
        uniqueUserIDArray: LongArray,
        userActionArray: IntArray,
        isMyselfArray: BooleanArray,
    ) {
        if (confInstInfo.confInstType != 1) return
        // Only handle join (2); other status changes do not pop up prompts
        if (userCMD != 2 || userIDArray.isEmpty()) return
        refreshWaitingPrompt(confInstInfo)
    }

    /**
     * Based on the waiting list from SDK, call [showTip] or [removeTip].
     */
    private fun refreshWaitingPrompt(info: ConfInstInfo) {
        if (info.confInstType != 1) return
        val isAllowed = JoinWaitingPromptSwitch.isEnabled()
        // Returning here leaves lastUserCount and lastUser unchanged, so the comparison below runs
        // against the values from before the switch was turned off.
        if (!isAllowed) return
        val userMgr = sdk.confApi().userApi().waitingRoomApi()
        val list = userMgr.getWaitingUsers(info)
        val userCount = list.size

        // Same count as before: only a single, different user prompts again
        val previousCount = lastUserCount
        // Examples: previous 3 and now 3 returns; previous 1 and now 1 with a different user
        // prompts again; previous 2 and now 1 goes on. Previous 0 and now 0 returns, so removeTip
        // is sent once per drop to zero.
        if (previousCount != null && userCount == previousCount) {
            if (userCount <= 0) {
                ZmLog.info(TAG, "refreshWaitingPrompt return, userCount <= 0")
                return
            }
            if (userCount != 1) {
                ZmLog.info(TAG, "refreshWaitingPrompt return, userCount >= 2")
                return
            }
            val previousUser = lastUser
            if (previousUser != null) {
                val currentUser = list[0]
                if (sdk.confApi().userHelper().isSameUser(currentUser, previousUser)) {
                    ZmLog.info(TAG, "refreshWaitingPrompt return, same user")
                    return
                }
            }
        }

        val firstUser = list.getOrNull(0)
        ZmLog.info(TAG, "refreshWaitingPrompt called, userCount=$userCount, firstUserID=${firstUser?.userID}")

        // Stored before the event is emitted, so the next refresh with the same data is skipped.
        lastUserCount = userCount
        lastUser = list.getOrNull(0)

        if (list.isEmpty()) {
            removeTip()
        } else {
            showTip(info, list)
        }
    }

    /**
     * Build Tip model and emit event.
     */
    private fun showTip(info: ConfInstInfo, users: List<UserInfo>) {
        ZmLog.info(TAG, "showTip called")
        val userCount = users.size

        // A val assigned in every when branch. It is captured by the rejectClick lambda, so the
        // click admits the user listed when the tip was built.
        val firstUser: UserInfo?
        val msg: String = when {
            userCount > 1 -> {
                firstUser = null
                appContext.getString(
                    R.string.zm_waiting_room_multiple_entered_msg_153844,
                    userCount
                )
            }
            userCount == 1 -> {
                firstUser = users[0]
                val firstUserName: String = HostRole.getDisplayName(firstUser)
                appContext.getString(
                    R.string.zm_waiting_room_one_entered_msg_153844,
                    firstUserName
                )
            }
            else -> {
                // Not reached from refreshWaitingPrompt, which calls removeTip for an empty list.
                firstUser = null
                ""
            }
        }

        val acceptText = appContext.getString(R.string.zm_waiting_room_entered_btn_153844)
        // The reject slot carries the admit label only for one user. With several users both
        // rejectText and firstUser are null, and rejectClick does nothing.
        val rejectText: String? = if (userCount == 1) {
            appContext.getString(R.string.zm_btn_admit)
        } else {
            null
        }

        val tip = TipModels.Tip(
            tipID = MeetingTipsID.TIP_WAITING_ROOM_USER_UPDATED,
            text = msg,
            acceptClick = this::showPList,
            acceptText = acceptText,
            rejectClick = {
                firstUser?.let { admitUser(info, it) }
            },
            rejectText = rejectText,
            tipsPosition = MeetingTipsPosition.TOP, // Show at top
        )

        eventBus.emitTipEventInScope(mainScope, MeetingTipEvents.ShowTip(tip))
    }

    /**
     * Called by the Admit button on the Tip; sends command 52 for the user.
     */
    private fun admitUser(confInstInfo: ConfInstInfo, userInfo: UserInfo) {
        ZmLog.info(TAG, "admitUser called")
        // Sends the command through the ZmMeetingSDKMgr singleton's SDK, not through the sdk
        // constructor parameter.
        val cmdApi = ZmMeetingSDKMgr.getInstance().meetingSdk().commandApi()
        cmdApi.sendUserCommand(confInstInfo, 52, userInfo.userID)
    }

    private fun removeTip() {
        ZmLog.info(TAG, "removeTip called")
        eventBus.emitTipEventInScope(mainScope, MeetingTipEvents.Remove(MeetingTipsID.TIP_WAITING_ROOM_USER_UPDATED))
    }

    private fun showPList() {
        ZmLog.info(TAG, "showPList called")
        eventBus.emitFeatureDisplayEventInScope(mainScope, ZmFeatureDisplayEvent.ParticipantList(ZmFeatureDisplayEvent.Action.SHOW))
    }

    /**
     * When silent mode changes, refresh to decide show/hide Tip.
     */
    override fun onSilentModeChanged(confInstInfo: ConfInstInfo, userID: Long, isLeavingSilentMode: Boolean) {
        // Called for any instance type, and refreshWaitingPrompt drops every type except 1.
        refreshWaitingPrompt(confInstInfo)
    }
}
