// Stands in for a missing part of the meeting SDK: shows one compose-box panel at a time through the panels' provider.
package us.zoom.proguard

import us.zoom.zmsg.fragment.composebox.ViewPanel

class PanelDispatcher {
    private var provider: ViewPanelProvider? = null
    var shownPanel: ViewPanel? = null
        private set

    fun attach(provider: ViewPanelProvider) {
        this.provider = provider
    }

    fun showPanel(panel: ViewPanel) {
        val provider = provider ?: return
        shownPanel?.takeIf { it != panel }?.let { provider.getViewPanel(it).hide() }
        provider.getViewPanel(panel).show()
        shownPanel = panel
    }
}
