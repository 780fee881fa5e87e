// Stands in for a missing part of the meeting SDK: what the annotation handle asks of the meeting screen: whether annotating is off, the
// entry point's visibility and the bars' heights.
package us.zoom.proguard

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface AnnoConfBizApi {
    fun isAnnotationDisabled(): Boolean
    fun isViewerEntranceBlocked(): Boolean
    fun setEntryPointHidden(activity: FragmentActivity, hidden: Boolean)
    fun activateAnnotateEntrance(activity: FragmentActivity)
    fun getConfTopBarVisibleHeight(context: Context): Int
    fun getConfToolBarVisibleHeight(context: Context): Int
}
