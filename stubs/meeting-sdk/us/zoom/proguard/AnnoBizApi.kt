// Stands in for a missing part of the meeting SDK: what annotation asks of the meeting business around it.
package us.zoom.proguard

import android.view.View

interface AnnoBizApi {
    fun isEnabled(): Boolean
    fun isVisible(): Boolean
    fun bindView(view: View)
    fun dispose()
    fun onViewSizeChanged(confInstType: Int, viewHandle: Long, width: Int, height: Int)

    // What the share-screen toolbar tells the business; a business that does not listen ignores it.
    fun isAnnotateEnabled(): Boolean = isEnabled()
    fun onStopShare() {}
    fun onAnnotatePermissionChanged() {}
    fun onShareAudioChanged(enabled: Boolean) {}
    fun updateTopLeftOffset(offset: IntArray) {}
}
