// Stands in for a missing part of the meeting SDK: the present-mode viewer's view model: it shows the viewer while the main render view
// shows and no panel covers it, and places it where the share unit stands.
package us.zoom.proguard

import android.content.Context
import android.graphics.Rect
import android.view.View
import us.zoom.videomeetings.databinding.PresentModeViewerFragmentBinding

class PresentModeViewModel(private val providers: Providers) {
    interface Providers {
        var bindingProvider: () -> PresentModeViewerFragmentBinding?
        var hostProvider: () -> PresentModeViewerHost?
        var contextProvider: () -> Context?
        var navigatorProvider: () -> PresentModeNavigator?
    }

    private var mainGlShown = false
    private var abovePanelShown = false

    fun onMainGLRenderViewUiStateChanged(shown: Boolean) {
        mainGlShown = shown
        refresh()
    }

    fun onAbovePanelUiStateChanged(shown: Boolean) {
        abovePanelShown = shown
        refresh()
    }

    fun onShareUnitPositionChanged(position: Rect?) {
        val root = providers.bindingProvider()?.root ?: return
        position ?: return
        root.translationX = position.left.toFloat()
        root.translationY = position.top.toFloat()
    }

    private fun refresh() {
        providers.bindingProvider()?.root?.visibility = if (mainGlShown && !abovePanelShown) View.VISIBLE else View.GONE
    }

    fun clear() {
        mainGlShown = false
        abovePanelShown = false
    }
}
