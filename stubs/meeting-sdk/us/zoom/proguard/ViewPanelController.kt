// Stands in for a missing part of the meeting SDK: a panel controller that shows and hides one view.
package us.zoom.proguard

import android.view.View

open class ViewPanelController(private val view: View?) : PanelController {
    override fun show() { view?.visibility = View.VISIBLE }
    override fun hide() { view?.visibility = View.GONE }
    override fun release() { hide() }
}
