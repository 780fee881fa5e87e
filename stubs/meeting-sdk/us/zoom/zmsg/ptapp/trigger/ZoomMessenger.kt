// Stands in for a missing part of the meeting SDK: the engine's messenger, which knows no user or session here.
package us.zoom.zmsg.ptapp.trigger

import us.zoom.zmsg.ptapp.jnibean.ZoomChatSession
import us.zoom.zmsg.ptapp.jnibean.ZoomGroup
import us.zoom.zmsg.ptapp.mgr.DraftMessageMgr

class ZoomMessenger {
    // Asks the push server for a test notification; no engine, so nothing is sent.
    fun sendTestNotification(): Boolean = false
    // The user's work location (0 off, 1 office, 2 remote) and the request that changes it; no engine, so no request is sent.
    fun getWorkLocation(): Int = 0
    fun setWorkLocation(type: Int): String? = null
    fun isE2EChat(sessionId: String?): Boolean = false
    // No engine: no group-chat permission.
    fun isPMCGroup(sessionId: String?): Boolean = false
    fun isPMCCanSendMessage(sessionId: String?): Boolean = false
    fun isEnableSearchAppOnMobile(): Boolean = false
    fun blockUserIsBlocked(jid: String?): Boolean = false

    fun getSessionById(sessionId: String?): ZoomChatSession? = null

    val zoomMessengerSpeedDialBuddyGroup: ZoomMessengerSpeedDialBuddyGroup? get() = null
    val deepLinkManager: DeepLinkV2Manager? = null
    val isEnableDeepLink: Boolean = false
    val isEnableDeepLinkPhase3: Boolean = false
    val isConnectionGood: Boolean = false
    fun getGroupById(groupId: String?): ZoomGroup? = null
    fun fetchPreviewGroupInfo(groupId: String?): String = ""
    fun fetchPreviewGroupInfoWithGroupInvitation(groupId: String?, type: Int, linkId: String?): String = ""
    // A signed-in messenger keeps its drafts and scheduled messages in its draft store.
    val draftMessageMgr: DraftMessageMgr? = DraftMessageMgr()
    val fontStyleVersion: Long = 0L
    // The reminder module of the engine: no module, and reminder calls change nothing here.
    fun GetReminderModuleHandle(): Long = 0L
    fun closeReminderV2(sessionId: String?, svrTime: Long): Boolean = false
    fun reminderNotificationReceived(sessionId: String?, svrTime: Long): Boolean = false
    fun reminderResetUnread(): Boolean = false
    fun getReminders(): List<com.belrozo.videobox.ptapp.IMProtos.ReminderInfo> = emptyList()
    fun addSessionForOutdatedMsgCheck(sessionId: String?, type: Int) {}
    fun removeSessionForOutdatedMsgCheck(sessionId: String?, type: Int) {}
    fun giphyInfo2JsonString(giphyId: String?): String? = null
    // The user's sidebar tab settings, kept as they were last set.
    private var sidebarOption: com.belrozo.videobox.ptapp.IMProtos.SidebarItemInfoList? = null
    fun setSidebarOption(option: com.belrozo.videobox.ptapp.IMProtos.SidebarItemInfoList): Boolean { sidebarOption = option; return true }
    fun getSidebarOption(fromCache: Boolean = true): com.belrozo.videobox.ptapp.IMProtos.SidebarItemInfoList? = sidebarOption
    // Kotlin callers also call it as getDeepLinkManager().
    @JvmName("deepLinkManagerOf") fun getDeepLinkManager(): DeepLinkV2Manager? = deepLinkManager
    val isEnableMyNotes: Boolean = false
    // No directory to ask: no profile request is made (empty request id), no contact is a directory contact.
    fun requestAADContactProfile(jid: String?, phoneNumber: String?): String = ""
    fun isAADContact(jid: String?): Boolean = false
    fun starSessionGetAll(): List<String>? = null
    // No task service to create a task with.
    fun createTaskByServiceHub(sessionId: String?, messageId: String?): Boolean = false
    val buddySearchData: us.zoom.zmsg.ptapp.jnibean.ZoomBuddySearchData? = null
    // The engine's sessions; there are none without it.
    fun getAllSessions(): List<ZoomChatSession> = emptyList()
    // Last-message loads, presence subscriptions and vCard refreshes go to the absent engine.
    fun loadSessionLastMessageCtx(sessionIds: List<String>) {}
    fun searchSessionLastMessageCtx(sessionIds: List<String>) {}
    fun isAnyBuddyGroupLarge(): Boolean = false
    fun subBuddyTempPresence(jids: List<String>) {}
    fun refreshBuddyVCards(jids: List<String>) {}
    val zoomPendingConsentMgr: us.zoom.proguard.ZoomPendingConsentMgr? = null
    val isWebSignedOn: Boolean = false
    fun NotifySidebarSectionEvent(type: Int, section: Int, sessionId: String?) {}
    // The in-meeting chat's calls; the engine is absent, so nothing is in conflict, known, starred or sent.
    fun isStreamConflict(): Boolean = false
    fun getThreadDataProvider(): ThreadDataProvider? = null
    fun getMyself(): us.zoom.zmsg.ptapp.jnibean.ZoomBuddy? = null
    fun getBuddyWithJID(jid: String?): us.zoom.zmsg.ptapp.jnibean.ZoomBuddy? = null
    fun e2eGetMyOption(): Int = 0
    fun e2eGetCanEditMessage(): Boolean = false
    fun isSelectedChatEmojiEnabled(): Boolean = false
    fun pmcSyncMeetChatDeepLinkReq(link: String?): Boolean = false
    fun isStarMessageWithMsgId(sessionId: String?, messageId: String?): Boolean = false
    // The team-chat compose box's calls: no engine, so no setting is on, nothing is sent (no message id) and no storage or group helper is there.
    fun isEnableComposeBoxManualExpand(): Boolean = false
    fun isDisableHyperlinks(): Boolean = false
    fun sendMessage(params: us.zoom.proguard.MessageParams?, notify: Boolean): String? = null
    fun groupFileStorageType(sessionId: String?): Int = 0
    fun getMentionGroupMgr(): us.zoom.zmsg.ptapp.mgr.MentionGroupMgr? = null
    fun isEnableMentionGroups(): Boolean = false
    fun isGiphyEnabledForCSE(): Boolean = false
    fun getListForFileIntegrationShare(): com.belrozo.videobox.ptapp.IMProtos.FileIntegrations? = null
    fun getOpenUrlForFileIntegrationShare(data: com.belrozo.videobox.ptapp.IMProtos.FileIntegrationSessionData?): String? = null
    fun getImToggleBooleanValue(key: String?, defaultValue: Boolean): Boolean = defaultValue
    fun getFileAndTextMsgOption(): Int = 0
    fun isEnable32KMessageSizeLimitation(): Boolean = false
    fun isEnableManageAgentsInChatsAndChannel(): Boolean = false

    // The meeting chat's team-chat link: no engine, so no channel, no check-in and no refresh.
    fun refreshThreadDataInMeeting(belongTo: Boolean) {}
    fun getZoomMeetPMCChannelID(): String? = null
    fun isPmcUserRelevantTeamChat(param: com.belrozo.videobox.ptapp.ZMsgProtos.PMCCheckInTeamChatReqParam): Boolean = false
}
