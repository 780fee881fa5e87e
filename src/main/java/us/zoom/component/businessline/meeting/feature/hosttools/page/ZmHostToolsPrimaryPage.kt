/*
 * Draws a host-tools screen in Compose: a top bar with a close action, a scrolling list of host
 * tool items, and up to two optional actions that controller flags switch on. Page state comes
 * from three controller flows, and each new value recomposes the page. Taps go to controller click
 * methods. A separate event flow is collected in a coroutine tied to the composition, and it sends
 * remove and suspend events back to controller handlers.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsPrimaryPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ButtonColors2
import us.zoom.proguard.ButtonComposables
import us.zoom.proguard.ButtonStyle
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.HostToolItem
import us.zoom.proguard.HostToolsEvent
import us.zoom.proguard.IconResources
import us.zoom.proguard.SpacingTokens
import us.zoom.proguard.ZmPageSpacing
import us.zoom.proguard.ZmPageTopBar
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.ZmVectorIcons
import us.zoom.videomeetings.R

/**
 * The controller, host and nullable parent page are passed unchanged to ZmAbsComposePage, so the
 * base page shares the same controller.
 */
class ZmHostToolsPrimaryPage(
    private val controller: ZmHostToolsPrimaryPageController,
    private val host: CaptionHost,
    private val parentPage: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parentPage) {
    companion object {
        private const val TAG = "ZmHostToolsPrimaryPage"
    }

    @Composable
    override fun MainPage() {
        // The base MainPage is called before this page adds its own content, so anything the base
        // page composes comes first.
        super.MainPage()

        // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. The
        // delegate reads the latest value, so a new list or flag recomposes this page.
        val hostToolList: List<HostToolItem> by controller.hostToolItemsFlow().collectAsStateWithLifecycle()
        val showRemoveParticipantBtn by controller.showRemoveParticipantFlow().collectAsStateWithLifecycle()
        val showSuspendBtn by controller.showSuspendActivitiesFlow().collectAsStateWithLifecycle()

        // The outer column fills the screen and holds the fixed top bar. Only the inner column
        // below it scrolls.
        Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top, modifier = Modifier.fillMaxSize()) {
            ZmPageTopBar(
                startIconResource = ZmVectorIcons.toImageVector(IconResources.Close),
                startIconContentDescription = stringResource(R.string.zm_btn_close),
                title = stringResource(R.string.zm_title_setting_security_725380),
                showDivider = false,
                onNavigationClicked = { controller.onCloseClick() },
            )

            // Both paddings come before verticalScroll, so the padding stays around the scrolling
            // area instead of scrolling with the content.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = ZmPageSpacing.topPadding())
                    .padding(horizontal = ZmPageSpacing.horizontalPadding())
                    .verticalScroll(rememberScrollState())
            ) {
                // Tool List
                ZmPageSpacing.HostToolList(
                    items = hostToolList,
                )

                // This section gap is drawn even when both flags are false, so the list always
                // ends with this space.
                Spacer(Modifier.height(SpacingTokens.sectionSpacing()))
                // This block is composed only while the remove flag is true.
                if (showRemoveParticipantBtn) {
                    ButtonComposables.a(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonColors2.Default,
                        style = ButtonStyle.Standard,
                        text = stringResource(R.string.zm_btn_remove_participant_200528),
                        textColor = ZmThemeLocal.localColors().current.removeButtonText(),
                        onClick = { controller.onRemoveParticipantClick() },
                    )
                }

                // The 12 dp gap sits inside this branch, so it appears only with the suspend
                // action. If the remove flag is false, this action follows the section gap
                // directly.
                if (showSuspendBtn) {
                    Spacer(Modifier.height(12.dp))

                    ButtonComposables.a(
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonColors2.Default,
                        style = ButtonStyle.Standard,
                        text = stringResource(R.string.zm_btn_suspend_participant_activities_200528),
                        textColor = ZmThemeLocal.localColors().current.suspendButtonText(),
                        onClick = { controller.onSuspendActivitiesClick() },
                    )
                }
            }
        }
        // The key is the constant true, so the collector starts once on first composition, is not
        // restarted on recomposition, and is cancelled when MainPage leaves the composition.
        LaunchedEffect(true) {
            // collect runs its lambda for one event at a time, so the next event waits until the
            // current handler returns.
            controller.eventFlow().collect { event ->
                when (event) {
                    is HostToolsEvent.RemoveParticipant -> {
                        controller.handleRemoveParticipantEvent()
                    }
                    is HostToolsEvent.SuspendActivities -> {
                        controller.handleSuspendActivitiesEvent()
                    }
                }
            }
        }
    }
}
