/*
 * Draws a host-tools page from the controller's state flows: one participant list normally, or
 * labelled panelist and attendee sections in a webinar. Four flows are collected with lifecycle
 * awareness, so each new value recomposes the page. When the UI state flags it, a confirmation
 * dialog for disabling RTMS is shown, and its buttons report back through the controller. A
 * launched effect reads the controller's event stream to change that dialog's visibility and to
 * pass on close events. State moves from the controller to the UI, and user actions and events go
 * back to the controller.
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
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsParticipantsPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.subSettingTitleBar
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.HostToolsEvent
import us.zoom.proguard.SpacingTokens
import us.zoom.proguard.TextStyles
import us.zoom.proguard.ZmDialogType
import us.zoom.proguard.ZmPageSpacing
import us.zoom.proguard.ZmPreference
import us.zoom.proguard.ZmText
import us.zoom.proguard.ZmThemeLocal
import us.zoom.proguard.pageHorizontalPadding
import us.zoom.proguard.pageTopPadding
import us.zoom.videomeetings.R

/**
 * The controller, host and parent are passed unchanged to the base page; the controller is also
 * kept here to read flows and send actions.
 */
class ZmHostToolsParticipantsPage constructor(
    private val controller: ZmHostToolsParticipantsPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    companion object {
        private const val TAG = "ZmHostToolsParticipantsPage"
    }

    @Composable
    override fun MainPage() {
        // Runs the base page's composition before this page adds its dialog, column and event
        // effect.
        super.MainPage()
        // Collection pauses while the lifecycle is below STARTED, so updates are not drawn in the
        // background.
        val participants by controller.participantItems.collectAsStateWithLifecycle()
        val attendees by controller.attendeeItems.collectAsStateWithLifecycle()
        val isEnableWebinar by controller.isWebinar.collectAsStateWithLifecycle()
        val toolsUiState by controller.uiState.collectAsStateWithLifecycle()
        // The dialog is composed only while this flag is true, so each button must clear the flag,
        // or the dialog would return on every recomposition.
        if (toolsUiState.isDisableRtmsDialogShown) {
            // The three content lines are shown as a bulleted list
            val alertContent = stringResource(id = R.string.zm_aan_host_tools_disable_rtms_content_1_951407) +
                "\n \u00b7 " +
                stringResource(id = R.string.zm_aan_host_tools_disable_rtms_content_2_951407) +
                "\n \u00b7 " +
                stringResource(id = R.string.zm_aan_host_tools_disable_rtms_content_3_951407)
            // Confirm first marks RTMS disabled and then hides the dialog; cancel only hides it
            // and changes nothing else.
            ZmPreference(
                textStyle = ZmDialogType.Standard,
                topTitle = stringResource(id = R.string.zm_aan_host_tools_disable_rtms_title_951407),
                textContent = alertContent,
                confirmButtonText = stringResource(id = R.string.zm_btn_disable),
                cancelButtonText = stringResource(id = R.string.zm_btn_cancel),
                onConfirm = {
                    controller.setRtmsDisabled(true)
                    controller.setDisableRtmsDialogVisible(false)
                },
                onCancel = {
                    controller.setDisableRtmsDialogVisible(false)
                }
            )
        }

        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The webinar flag picks the title resource, and the back action is passed to the
            // controller.
            subSettingTitleBar(title = stringResource(id = if (isEnableWebinar) R.string.zm_lbl_panelists_and_attendees_1058359 else R.string.zm_lbl_participants)
            ) {
                controller.onBackClick()
            }

            // Only this inner column scrolls; the title bar sits outside it, so it stays in place
            // while the lists scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = pageTopPadding())
                    .padding(horizontal = pageHorizontalPadding())
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Outside a webinar only the participant items are shown, and the attendee flow,
                // though collected, is not drawn.
                if (!isEnableWebinar) {
                    ZmPageSpacing(menuItems = participants)
                } else {
                    // In a webinar the participant items are drawn under the panelists heading.
                    ZmText(
                        textStyle = TextStyles.Label,
                        text = stringResource(id = R.string.zm_webinar_txt_lable_panelists),
                        modifier = Modifier.padding(
                            horizontal = SpacingTokens.sectionTitlePadding,
                            vertical = SpacingTokens.sectionTitlePadding
                        ),
                        color = ZmThemeLocal.current.sectionTitleColor,
                        fontSize = 13.sp
                    )
                    ZmPageSpacing(menuItems = participants)
                    // The spacer separates the panelist section from the attendee section.
                    Spacer(modifier = Modifier.height(SpacingTokens.sectionSpacing))
                    ZmText(
                        textStyle = TextStyles.Label,
                        text = stringResource(id = R.string.zm_webinar_txt_lable_attendees),
                        modifier = Modifier.padding(
                            horizontal = SpacingTokens.sectionTitlePadding,
                            vertical = SpacingTokens.sectionTitlePadding
                        ),
                        color = ZmThemeLocal.current.sectionTitleColor,
                        fontSize = 13.sp
                    )
                    ZmPageSpacing(menuItems = attendees)
                }
            }
        }
        // The constant key starts collection once on entering composition and keeps recomposition
        // from restarting it; leaving composition cancels it.
        LaunchedEffect(true) {
            controller.events.collect {
                // Only the two event types below are handled; any other event is ignored.
                when (it) {
                    is HostToolsEvent.DisableRtmsDialog -> {
                        // Passes the requested visibility to the controller; the dialog shows only
                        // when the isDisableRtmsDialogShown flag in the UI state reflects it.
                        controller.setDisableRtmsDialogVisible(it.visible)
                    }

                    is HostToolsEvent.Close -> {
                        controller.onCloseEvent()
                    }

                    else -> {}
                }
            }
        }
    }
}
