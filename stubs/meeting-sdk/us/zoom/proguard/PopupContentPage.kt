// Stands in for a missing part of the meeting SDK: the page inside the meeting's popup: it shows the child page of the navigator's route.
package us.zoom.proguard

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

class PopupContentPage(
    private val navigator: PopupRouteNavigator,
    host: CaptionHost,
    parent: ZmAbsComposePage?,
) : ZmAbsComposePage(HostController(host), host, parent) {
    private class HostController(private val host: CaptionHost) : ZmAbsComposePageController() {
        override fun getContext(): Context? = host.attachedActivity
    }

    fun reset() = navigator.reset()

    @Composable
    override fun MainPage() {
        super.MainPage()
        val route by navigator.route.collectAsState()
        route?.let { childPages?.get(it)?.MainPage() }
    }
}
