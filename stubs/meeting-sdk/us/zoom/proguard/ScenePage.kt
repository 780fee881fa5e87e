// Stands in for a missing part of the meeting SDK: one scene of the meeting's pager: a dark page with the scene's name, or the content a scene gives.
package us.zoom.proguard

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePageController

abstract class ScenePage(controller: ZmAbsComposePageController, host: CaptionHost, parent: ZmAbsComposePage?) :
    ZmAbsComposePage(controller, host, parent) {
    // What drives a scene that has no content of its own without the engine.
    class Source(private val appContext: Context, val label: String) : ZmAbsComposePageController() {
        override fun getContext(): Context = appContext
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        Box(Modifier.fillMaxSize().background(Color(0xFF1B1B1B)), contentAlignment = Alignment.Center) { SceneContent() }
    }

    @Composable
    protected open fun SceneContent() {}
}
