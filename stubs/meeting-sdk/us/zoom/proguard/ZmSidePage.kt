// Stands in for a missing part of the meeting SDK: a side of the meeting screen: it shows the child page registered for its model's route.
package us.zoom.proguard

import androidx.activity.compose.BackHandler
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

abstract class ZmSidePage(private val model: SideRouteModel, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(HostController(host), host, parent) {
    private class HostController(private val host: CaptionHost) : ZmAbsComposePageController() {
        override fun getContext(): Context? = host.attachedActivity
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val route by model.route.collectAsState()
        childPages?.get(route)?.MainPage()
        // The back key closes the side's page before it leaves the meeting.
        BackHandler(route.isNotEmpty()) { model.setRoute("") }
    }
}
