// Stands in for a missing part of the meeting SDK: saves or discards the annotations of the shares being annotated.
package us.zoom.proguard

import android.Manifest
import android.content.Context
import us.zoom.component.sdk.annotatedef.def.AnnoSaveRequestType

class AnnoSaveController {
    var discarded = 0
        private set

    fun getPermissions(type: AnnoSaveRequestType): Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun discard(context: Context) {
        discarded++
    }
}
