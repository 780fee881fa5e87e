// Stands in for a missing part of the meeting SDK: whether the panel beside the shared content shows.
package us.zoom.proguard

interface PanelStateProvider {
    enum class PanelState { Hidden, Shown }

    fun getPanelState(): PanelState
}
