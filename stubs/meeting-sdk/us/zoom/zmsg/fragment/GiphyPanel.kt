// Stands in for a missing part of the meeting SDK: the compose box's Giphy panel.
package us.zoom.zmsg.fragment

import us.zoom.proguard.InputPanel
import us.zoom.proguard.PanelHost
import us.zoom.proguard.SessionInfo
import us.zoom.zmsg.view.GiphyPreviewView
import us.zoom.zmsg.view.mm.sticker.stickerV2.GiphyFragment

abstract class GiphyPanel(protected val panelHost: PanelHost, private val shownCallback: (Boolean) -> Unit, protected val sessionInfo: SessionInfo) : InputPanel {
    abstract fun onGiphySelected(item: GiphyPreviewView.GiphyPreviewItem)
    abstract fun getGiphyFragment(): GiphyFragment

    open fun onShow() = shownCallback(true)

    open fun onHide() = shownCallback(false)
}
