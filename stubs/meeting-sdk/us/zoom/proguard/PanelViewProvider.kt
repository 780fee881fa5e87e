// Stands in for a missing part of the meeting SDK: the views of the panel beside the shared content.
package us.zoom.proguard

import android.view.View

interface PanelViewProvider {
    fun getPanelViews(containerCallback: () -> Unit): List<View>
}
