// Stands in for a missing part of the meeting SDK: the in-meeting host tools screen, which holds the host tools' first
// page with its general controller, or the AI Companion page when opened as the AI Companion's settings, and closes when a page goes back.
// The meeting's dialogs (the alert page's, such as the topic dialog that the topic row raises) show over it while it is on top.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.belrozo.videobox.SimpleActivity
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsAICompanionPageController
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsGeneralPageController
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsPrimaryPageController
import us.zoom.component.businessline.meeting.feature.hosttools.page.ZmHostToolsAICompanionPage
import us.zoom.component.businessline.meeting.feature.hosttools.page.ZmHostToolsPrimaryPage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage

open class ZmHostToolsFragment : Fragment(), ParentController, CaptionHost {
    private val page: ZmAbsComposePage by lazy {
        if (arguments?.getBoolean(ARG_AI_COMPANION) == true) {
            return@lazy ZmHostToolsAICompanionPage(ZmHostToolsAICompanionPageController(requireContext().applicationContext, this), this, null)
        }
        val general = ZmHostToolsGeneralPageController(
            this, MeetingSdk(), ApiProvider.getEventBus(), requireContext().applicationContext, ApiProvider.mainScope(),
        )
        ZmHostToolsPrimaryPage(ZmHostToolsPrimaryPageController(general, this), this, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                ZmSettingsLocalTheme(ZmThemeMode.Light) {
                    Box(Modifier.fillMaxSize().background(LocalZmColors.current.background)) { page.MainPage() }
                    val alerts = ApiProvider.meetingComponent().layoutRegistry().rootPageController().alertPageController
                    alerts.state.collectAsStateWithLifecycle().value.dialogContent?.Content()
                }
            }
        }

    override fun navigateBack() = requestClosePage(null)

    // Ending the meeting is the engine's; here it closes the screen.
    override fun requestEndMeeting() = requestClosePage(null)

    override fun requestClosePage(data: Any?) {
        activity?.finish()
    }

    override fun getAttachedActivity(): FragmentActivity? = activity

    companion object {
        private const val ARG_AI_COMPANION = "aiCompanionPage"

        // The AI Companion's settings: the host tools' AI Companion page, whose back closes the screen.
        fun showAICompanionPage(from: Activity) =
            SimpleActivity.show(from, ZmHostToolsFragment::class.java.name, bundleOf(ARG_AI_COMPANION to true), -1)
    }
}
