// Stands in for a missing part of the meeting SDK: the in-person meeting's host page (top bar, live transcript, bottom bar).
package us.zoom.meeting.inperson.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.filter
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.meeting.inperson.controller.ZmPersonalMeetingPageController
import us.zoom.meeting.inperson.controller.ZmPersonalMeetingPageController.Bridge
import us.zoom.meeting.inperson.ui.contentList
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.LocalZmColors
import us.zoom.videomeetings.R

class ZmPersonalMeetingPage(
    val controller: ZmPersonalMeetingPageController,
    private val host: CaptionHost,
) : ZmAbsComposePage(controller, host, null) {

    // The panel the top bar opened: 0 none, else the string of its title.
    val panel = mutableStateOf(0)
    val barsVisible = mutableStateOf(true)

    fun onBack() = host.requestClosePage(null)
    fun onMore() { panel.value = R.string.zm_inperson_more }
    fun onAICClick() { panel.value = R.string.zm_inperson_aic }
    fun showSettingSpeakingLanguageUI() { panel.value = R.string.zm_inperson_language }
    fun onContentClicked() { barsVisible.value = !barsVisible.value }
    fun onDefaultBottomBarDrag() = controller.setUserScrolledDownTo(false)

    @Composable
    override fun MainPage() {
        super.MainPage()
        LaunchedEffect(Unit) {
            host.attachedActivity?.let { MainPageBindActivityAction(controller, it).run() }
            OnAddToScreenLaunchers(this@ZmPersonalMeetingPage).launchAll(this)
        }
        val messages by controller.getMessagesFlow().collectAsStateWithLifecycle()
        val colors = LocalZmColors.current
        Column(Modifier.fillMaxSize().background(colors.background)) {
            if (barsVisible.value) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    TopBarButton(R.string.zm_inperson_back, TopBarBackAction(this@ZmPersonalMeetingPage))
                    Box(Modifier.weight(1f))
                    TopBarButton(R.string.zm_inperson_language, TopBarLanguageAction(this@ZmPersonalMeetingPage))
                    TopBarButton(R.string.zm_inperson_aic, TopBarAicClickAction(this@ZmPersonalMeetingPage))
                    TopBarButton(R.string.zm_inperson_more, TopBarMoreAction(this@ZmPersonalMeetingPage))
                }
            }
            if (panel.value != 0) {
                Row(Modifier.fillMaxWidth().background(colors.secondaryBackground), verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(panel.value), Modifier.weight(1f).padding(12.dp), color = colors.textPrimary)
                    TopBarButton(R.string.zm_inperson_close) { panel.value = 0 }
                }
            }
            contentList(Modifier.weight(1f), messages, rememberLazyListState(), rememberCoroutineScope(),
                ContentClickAction(this@ZmPersonalMeetingPage), controller)
            if (barsVisible.value) {
                Box(Modifier.fillMaxWidth().height(24.dp).clickable(onClick = DefaultBottomUiDragAction(this@ZmPersonalMeetingPage)),
                    contentAlignment = Alignment.Center) {
                    Box(Modifier.fillMaxWidth(0.15f).height(4.dp).background(colors.dragHandle))
                }
            }
        }
    }

    @Composable
    private fun TopBarButton(label: Int, onClick: () -> Unit) {
        TextButton(onClick = onClick) { Text(stringResource(label)) }
    }

    companion object {
        private suspend fun collect(page: ZmPersonalMeetingPage, bridge: Bridge, action: () -> Unit) {
            page.controller.getBridgeFlow().filter { it == bridge }.collect { action() }
        }

        // A failed or finished meeting closes the page.
        suspend fun collectConfFailBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.ConfFail) { page.onBack() }

        suspend fun collectConfLeaveCompleteBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.ConfLeaveComplete) { page.onBack() }

        suspend fun collectUserConfirmStartArchiveBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.UserConfirmStartArchive) { page.panel.value = R.string.zm_inperson_archive }

        suspend fun collectUserCustomConfirmStartArchiveBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.UserCustomConfirmStartArchive) { page.panel.value = R.string.zm_inperson_archive }

        suspend fun collectAiCompanionIsOnTipsBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.AiCompanionIsOnTips) { page.panel.value = R.string.zm_inperson_aic }

        suspend fun collectCloseOtherMeetingBridge(page: ZmPersonalMeetingPage) =
            collect(page, Bridge.CloseOtherMeeting) { page.panel.value = 0 }
    }
}
