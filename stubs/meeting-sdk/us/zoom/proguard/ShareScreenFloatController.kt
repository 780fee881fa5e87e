// Stands in for a missing part of the meeting SDK: the share-screen toolbar's helper windows: the draw bar's colour
// picker, and the annotation of the toolbar's instance that is started and stopped.
package us.zoom.proguard

import android.content.Context
import android.view.WindowManager
import us.zoom.feature.annotate.sharescreendrawbar.ShareScreenDrawColorViewFloatWindowMgr

class ShareScreenFloatController(context: Context, windowManager: WindowManager) {
    private val colorViewMgr = ShareScreenDrawColorViewFloatWindowMgr(context, windowManager)

    fun getColorViewMgr(): ShareScreenDrawColorViewFloatWindowMgr = colorViewMgr

    fun bind(container: AnnoViewContainer, viewInstInfo: ViewInstInfo?) = Unit

    fun update(viewInstInfo: ViewInstInfo?) = Unit

    fun hideColorView() = colorViewMgr.dismiss()

    /** The drawing of the instance can be edited while annotating. */
    fun setAnnotating(viewInstInfo: ViewInstInfo?, annotating: Boolean) {
        AnnoManager.getCallback(viewInstInfo?.id)?.setEditable(annotating)
    }

    fun onDetached() = hideColorView()

    fun release() = hideColorView()
}
