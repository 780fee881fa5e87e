// Stands in for a missing part of the meeting SDK: the compose box's more-options panel.
package us.zoom.proguard

import us.zoom.uicommon.widget.view.ZMKeyboardDetector

object MoreOptionsPanelController {
    abstract class Builder(protected val panelHost: PanelHost, protected val helper: MoreOptionsHelper, protected val status: MenuStatus) {
        abstract fun getKeyboardDetector(): ZMKeyboardDetector?
        abstract fun getInputEventListener(): InputEventListener?
        abstract fun onMoreOptionsShown()

        fun build(): PanelController = object : EmptyPanelController() {
            override fun show() = onMoreOptionsShown()
        }
    }
}
