/*
 * Shows the AI Companion settings screen as a compose page, with a fixed title bar above a
 * scrolling settings flow. The controller's AI setting delegate supplies the UI state flow, which
 * picks the title, and ZmAICSettingFlowPage draws the delegate's content. The title bar, the
 * dispatcher callback and BackHandler all route back presses to controller.onClickNavigationBtn.
 */
package us.zoom.component.businessline.meeting.feature.hosttools.page

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.aicplus.conf.setting.ZmAICSettingFlowPage
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsAICompanionPageController
import us.zoom.component.businessline.meeting.feature.meetingsettings.ui.subSettingTitleBar
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.ZmAICSettingPageState
import us.zoom.proguard.ZmAICSettingUiState
import us.zoom.videomeetings.R

class ZmHostToolsAICompanionPage(
    private val controller: ZmHostToolsAICompanionPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {
    @Composable
    override fun MainPage() {
        super.MainPage()

        // Null when no owner is provided, and the effect below then registers nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Collected only while the lifecycle is at least STARTED, and each new value recomposes
        // this function and may change the title.
        val uiState = controller.getAICSettingDelegate().getUiStateFlow().collectAsStateWithLifecycle()
        val fallbackTitle = stringResource(id = R.string.zm_ai_companion_576027)
        // The detail page shows the selected item's title when it has one.
        val title = when (getUiState(uiState).getPageState()) {
            ZmAICSettingPageState.ZmAICSettingOverviewState -> {
                fallbackTitle
            }

            is ZmAICSettingPageState.ZmAICSettingDetailState -> {
                // Example: a detail titled "Summary" shows that title, while a null detail, a null
                // title or "  " falls back to the string resource.
                getUiState(uiState).getCurrentDetail()?.getTitle()?.takeIf { !it.isNullOrBlank() } ?: fallbackTitle
            }
        }


        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            subSettingTitleBar(
                title = title,
                onBack = controller::onClickNavigationBtn
            )

            // weight(1f) gives this column the height left under the title bar, so only the
            // settings flow scrolls.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ZmAICSettingFlowPage(
                    controller.getAICSettingDelegate(),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }

        // Keyed on the dispatcher, so a changed dispatcher removes the old callback and registers
        // a new one.
        DisposableEffect(backDispatcher) {
            // With no dispatcher, the elvis branch still returns an empty onDispose, as
            // DisposableEffect requires.
            backDispatcher?.let { dispatcher ->
                val callback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        controller.onClickNavigationBtn()
                    }
                }
                dispatcher.addCallback(callback)

                onDispose {
                    callback.remove()
                }
            } ?: onDispose {
            }
        }
        // A press runs only one of the two registered callbacks, because the dispatcher stops at
        // the newest enabled one; both call the same controller method.
        BackHandler(enabled = true, onBack = controller::onClickNavigationBtn)
    }

    /**
     * Reading value during composition subscribes MainPage to later state changes.
     */
    private fun getUiState(uiState: State<ZmAICSettingUiState>): ZmAICSettingUiState {
        return uiState.value
    }
}
