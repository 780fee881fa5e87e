// Stands in for a missing part of the meeting SDK: the controller of the meeting's toolbar: its buttons by id, each updated from the meeting's state.
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController
import us.zoom.proguard.FocusModeSettings
import us.zoom.proguard.ReactionController
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.proguard.AiInterpreterDualModeState
import us.zoom.proguard.AiInterpreterStatus
import us.zoom.proguard.CmrStatus
import us.zoom.proguard.ConfHub
import us.zoom.proguard.ShareCommands
import us.zoom.proguard.ToolbarItem
import us.zoom.proguard.ToolbarPage
import us.zoom.videomeetings.R

class ZmToolbarPageController(private val appContext: Context) : ZmAbsComposePageController() {
    private val buttons = MutableStateFlow<Map<String, ToolbarItem>>(emptyMap())

    val toolbarItems: StateFlow<Map<String, ToolbarItem>> = buttons

    override fun getContext(): Context = appContext

    fun updateButton(id: String, item: ToolbarItem) {
        buttons.value = buttons.value + (id to item)
        itemList.value = buttons.value.values.filter { it.iconRes != 0 }
    }

    // What the join asked to hide; a meeting screen opened without a join hides nothing.
    fun joinOptions(): us.zoom.sdk.JoinMeetingOptions? = us.zoom.sdk.ZoomSDK.getInstance().meetingService?.joinMeetingOptions

    // The share button's click goes on the meeting's bus, where the share-out manager starts or stops the screen share.
    // A join that asks for no sharing gets no share button.
    fun shareButtonState() = if (joinOptions()?.no_share == true) ToolbarItem("btn_share") else ToolbarItem("btn_share", iconRes = R.drawable.icon_toolbar_share, textRes = R.string.zm_btn_share,
        onClick = { us.zoom.proguard.ApiProvider.getEventBus().emitCustomEventInScope(us.zoom.proguard.ApiProvider.mainScope(), us.zoom.proguard.CustomEvent.ShareButtonClick) })

    // Without the engine no AI interpreter runs.

    fun aiInterpreterButtonState() = ToolbarItem("btn_ai_interpreter", enabled = false)

    fun focusModeButtonState() = ToolbarItem("btn_focus_mode", selected = FocusModeSettings.isEnabled())

    // A room controller pairs with a room system, which the stand-in has none of.
    fun onClickZrcBtn() {}

    private val openPages = MutableStateFlow<List<ToolbarPage>>(emptyList())

    // The menus and panels the toolbar has open.
    val pages: StateFlow<List<ToolbarPage>> = openPages

    override fun onPrepare() {
        super.onPrepare()
        finishInitAsync()
    }

    fun confHub() = ConfHub

    fun aiInterpreterStatusObserver(): FlowCollector<AiInterpreterStatus> = ZmToolbarPageControllerAiInterpreterStatusCollector(this)
    fun aiDualModeObserver(): FlowCollector<AiInterpreterDualModeState> = ZmToolbarPageControllerAiInterpreterDualModeCollector(this)
    fun recordingStateObserver() = FlowCollector<Int> { refreshRecordingButton() }
    fun wbStatusObserver() = FlowCollector<Int> { refreshWbWebStatus() }
    fun interpreterStatusObserver() = FlowCollector<Int> { refreshAiInterpreterButton() }
    fun messageSdkStatusObserver() = FlowCollector<Int> { refreshChatButton() }
    fun messageSdkUnreadObserver() = FlowCollector<Int> { refreshChatButton() }
    fun dualModeStateObserver() = FlowCollector<Int> { refreshAiInterpreterButton() }
    fun interpreterStateObserver() = FlowCollector<Int> { refreshAiInterpreterButton() }
    fun shareStateObserver(): FlowCollector<ShareCommands> = ZmToolbarPageControllerShareOutContentCollector(this)

    // Without the engine this user may not record; a join that asks for no recording gets no record button.
    fun refreshRecordingButton() = updateButton(
        "btn_record",
        if (joinOptions()?.no_record == true) ToolbarItem("btn_record")
        else ToolbarItem("btn_record", CmrStatus.canStartCmr() || CmrStatus.canRequestHostToRecord(), iconRes = R.drawable.icon_toolbar_record, textRes = R.string.zm_record_btn_start_record),
    )
    fun refreshShareButton() = updateButton("btn_share", shareButtonState())
    fun refreshAiInterpreterButton() = updateButton("btn_ai_interpreter", aiInterpreterButtonState())
    fun refreshFocusModeButton() = refreshFocusModeOnConfStatusChanged()
    // The chat button opens the meeting chat over the meeting's screen.
    private fun refreshChatButton() = updateButton("btn_chat", ToolbarItem("btn_chat", iconRes = R.drawable.icon_toolbar_chat, textRes = R.string.zm_btn_chat_109011,
        onClick = { us.zoom.component.businessline.meeting.ZmMainMeetingActivity.getCurrent()?.let { us.zoom.proguard.MeetingChatHelper.openMeetingChat(it) } }))

    fun updateAll() {
        refreshChatButton()
        updateButton("btn_reaction", ToolbarItem("btn_reaction"))
        updateButton("btn_more", ToolbarItem("btn_more"))
        // Breakout rooms open the create-rooms page beside the meeting.
        updateButton("btn_breakout_rooms", ToolbarItem("btn_breakout_rooms", iconRes = R.drawable.icon_more_option_boroom, textRes = R.string.zm_bo_btn_breakout,
            onClick = { us.zoom.proguard.ApiProvider.meetingComponent().layoutRegistry().rightSideModel().setRoute(us.zoom.proguard.ZmRightSidePage.CREATE_BO_ROUTE) }))
        // Captions toggle the caption panel beside the meeting; settings and host tools open their screens over it.
        updateButton("btn_captions", ToolbarItem("btn_captions", iconRes = R.drawable.icon_settings_captions, textRes = R.string.zm_lbl_captions_and_translation_1058359,
            onClick = { us.zoom.proguard.AppFacade.getCaptionApi()?.toggleCaptionPanel() }))
        updateButton("btn_settings", ToolbarItem("btn_settings", iconRes = R.drawable.zm_settings_settings_icon, textRes = R.string.zm_btn_settings,
            onClick = { openScreen(us.zoom.proguard.ZmMeetingSettingsFragment::class.java) }))
        updateButton("btn_host_tools", ToolbarItem("btn_host_tools", iconRes = R.drawable.icon_settings_meetings, textRes = R.string.zm_title_setting_security_725380,
            onClick = { openScreen(us.zoom.proguard.ZmHostToolsFragment::class.java) }))
        // Participants toggle the participant list beside the meeting.
        updateButton("btn_participants", ToolbarItem("btn_participants", iconRes = R.drawable.icon_toolbar_plist, textRes = R.string.zm_btn_participants,
            onClick = { us.zoom.proguard.ApiProvider.getEventBus().emitFeatureDisplayEventInScope(us.zoom.proguard.ApiProvider.mainScope(),
                us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent.ParticipantList(us.zoom.component.businessline.meeting.events.ZmFeatureDisplayEvent.Action.TOGGLE)) }))
    }

    private fun openScreen(page: Class<*>) {
        us.zoom.component.businessline.meeting.ZmMainMeetingActivity.getCurrent()?.let { com.belrozo.videobox.SimpleActivity.show(it, page.name, null, -1) }
    }

    // Nothing reads when the buttons were last refreshed.
    fun updateLastRefresh(time: Long) {}

    fun show(page: ToolbarPage) {
        if (openPages.value.none { it.tag == page.tag }) openPages.value = openPages.value + page
    }

    fun closePage(page: ToolbarPage) {
        openPages.value = openPages.value - page
    }

    // The buttons in the order they were first set, as the More panel lists them.
    fun toolbarItemsFlow(): StateFlow<List<ToolbarItem>> = itemList

    private val itemList = MutableStateFlow<List<ToolbarItem>>(emptyList())

    // This user's reactions and raised hand, which the Reactions menu and the More panel share.
    val reactionController = ReactionController()

    fun onClickRaiseHand() = reactionController.handleRaiseHand()

    fun onClickMore() {}
}
