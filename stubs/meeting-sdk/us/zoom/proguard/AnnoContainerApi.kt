// Stands in for a missing part of the meeting SDK: what the meeting lets the annotation containers do: show the legal notice, save, capture
// the shared content and ask for the save permission.
package us.zoom.proguard

import android.graphics.Bitmap
import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import us.zoom.component.sdk.annotatedef.def.AnnoDrawType
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType

interface AnnoContainerApi {
    fun needShowLegalNotice(drawType: AnnoDrawType): Boolean
    fun isSaveEnabled(): Boolean
    fun createBitmap(instId: String, captureParam: Rect?): Bitmap?
    fun getRequestPermissions(type: AnnoSaveRequestType): Array<String>
    fun onSaveInterruptFinished(activity: FragmentActivity)
}
