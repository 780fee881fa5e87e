// Stands in for a missing part of the meeting SDK: what the annotation toolbar asks of the meeting it sits in.
package us.zoom.proguard

import android.view.View

interface AnnoToolbarBizCallback {
    fun isAnnotationEnabled(): Boolean
    fun isToolbarVisible(): Boolean
    fun bindView(view: View)
    fun notifyBeforeToBar(viewInstInfo: ViewInstInfo?)
    fun notifyBeforeToNone(viewInstInfo: ViewInstInfo?)
    fun notifyBeforeToPoint(viewInstInfo: ViewInstInfo?)
    fun dispose()

    /** The entry point shows wherever annotation is enabled. */
    fun canShowPresenterEntrance(): Boolean = isAnnotationEnabled()
}
