// Stands in for a missing part of the meeting SDK: what a share viewer instance asks of the screen that hosts it.
package us.zoom.proguard

import android.content.Context
import android.view.View

interface ShareViewerHost {
    fun isPanelDisabled(): Boolean

    fun getPanelContext(containerCallback: () -> Unit, panelViewList: List<View>): Context?

    fun getPanelState(): PanelStateProvider.PanelState

    fun onTouch(x: Float, y: Float)
}
