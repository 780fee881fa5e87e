// Stands in for a missing part of the meeting SDK: the in-meeting caption screen: it holds the caption settings page and the
// pages opened over it; back leaves the page or screen on top, and closes the screen from the caption settings.
package us.zoom.proguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import us.zoom.component.features.captions.controller.CaptionUIMode
import us.zoom.component.features.captions.controller.ZmCaptionPageController
import us.zoom.component.features.captions.page.ZmCaptionPage

class ZmCaptionFragment : Fragment(), CaptionHost, BackPressHandler {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val component = AppFacade.getCaptionComponent()
        val controller = ZmCaptionPageController(component.captionApi, component.appContext, component.dispatcher)
        val navigator = AppFacade.navigator()
        val backInRoot = {
            (controller.uiModeFlow.value != CaptionUIMode.SETTINGS).also { if (it) controller.switchToSettingsPage() }
        }
        navigator.start(ZmCaptionPage(controller, this, null, CaptionUIMode.SETTINGS), backInRoot) { requestClosePage(null) }
        return ComposeView(inflater.context).apply {
            setContent {
                Box(Modifier.fillMaxSize().background(Color.White)) {
                    navigator.topPage?.let { page -> key(page) { page.MainPage() } }
                }
            }
        }
    }

    override fun onbackpressed(): Boolean {
        AppFacade.navigator().navigateBack()
        return true
    }

    override fun requestClosePage(data: Any?) {
        activity?.finish()
    }

    override fun getAttachedActivity(): FragmentActivity? = activity
}
