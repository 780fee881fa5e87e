/*
 * Shows the host-tools "my notes" screen: a fixed title bar above a scrollable host-settings
 * section built from the controller's host setting model. Every back path, whether the title bar
 * arrow, a callback added by hand to the back dispatcher or a BackHandler, calls
 * controller.onClickNavigationBtn.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.page

import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.subSettingTitleBar
import us.zoom.component.businessline.meeting.feature.mynotes.page.ZmMyNotesHostSettingPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.MyNotesHostController
import us.zoom.videomeetings.R

/**
 * Hands the controller, host and optional parent straight to the base compose page.
 */
class ZmHostToolsMyNotesPage(
    private val controller: MyNotesHostController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?
) : ZmAbsComposePage(controller, host, parent) {

    @Composable
    override fun MainPage() {
        super.MainPage()
        // This is null when the composition has no back-dispatcher owner, and then the effect
        // below registers nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            subSettingTitleBar(
                title = stringResource(id = R.string.zm_my_notes_title_1145652),
                onBack = {controller.onClickNavigationBtn()}
            )
            // weight(1f) gives this column the height left under the title bar, so only the
            // settings scroll and the title bar stays in place.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ZmMyNotesHostSettingPage(
                    controller = controller.getHostSettingModel(),
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
        // Keyed on backDispatcher, so if the dispatcher changes, the old callback is removed in
        // onDispose before a new one is added.
        DisposableEffect(backDispatcher) {
            if (backDispatcher == null) {
                // The effect must still return a dispose result, so an empty one is given.
                return@DisposableEffect onDispose { }
            }
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    controller.onClickNavigationBtn()
                }
            }
            backDispatcher.addCallback(callback)
            // Removing the callback on dispose keeps it from outliving this page in the
            // dispatcher.
            onDispose { callback.remove() }
        }
        // The dispatcher passes each press to only one enabled callback, the most recently added,
        // so the controller is called once per press.
        BackHandler(enabled = true) {
            controller.onClickNavigationBtn()
        }
    }

}
