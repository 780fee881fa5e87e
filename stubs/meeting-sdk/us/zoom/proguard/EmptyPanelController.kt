// Stands in for a missing part of the meeting SDK: the controller of a panel whose views are missing: showing it does nothing.
package us.zoom.proguard

open class EmptyPanelController : PanelController {
    override fun show() {}
    override fun hide() {}
    override fun release() {}
}
