// Stands in for a missing part of the meeting SDK: the shared content's view as the annotation container reaches it.
package us.zoom.proguard

import android.graphics.Bitmap
import us.zoom.component.sdk.annotatedef.def.AnnoUIState

interface AnnoDrawViewListener {
    fun onRepaintAnno()
    fun forceBarToPoint()
    fun beforeUISwitchState(state: AnnoUIState)
    fun getShareContentBitmap(): Bitmap?
}
