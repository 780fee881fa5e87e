// Stands in for a missing part of the meeting SDK: the in-meeting host tools screen, which holds the host tools' first
// page with its general controller and closes when a page goes back.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsGeneralPageController
import us.zoom.component.businessline.meeting.feature.hosttools.controller.ZmHostToolsPrimaryPageController
import us.zoom.component.businessline.meeting.feature.hosttools.page.ZmHostToolsPrimaryPage

open class ZmHostToolsFragment : Fragment(), ParentController, CaptionHost {
    private val page by lazy {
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
}
