// Stands in for a missing part of the meeting SDK: the present-mode screen as host of its share viewer: the panel shows while enabled, a
// touch is a click on the meeting's global area.
package us.zoom.proguard

interface PresentModeCallbacks : ShareViewerHost {
    var enabled: Boolean

    fun onClickGlobalArea(x: Float, y: Float)

    override fun isPanelDisabled(): Boolean = !enabled

    override fun getPanelState(): PanelStateProvider.PanelState =
        if (enabled) PanelStateProvider.PanelState.Shown else PanelStateProvider.PanelState.Hidden

    override fun onTouch(x: Float, y: Float) = onClickGlobalArea(x, y)
}
