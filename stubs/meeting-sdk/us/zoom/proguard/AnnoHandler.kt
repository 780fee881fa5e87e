// Stands in for a missing part of the meeting SDK: who handles the annotation engine's text-box and tool events.
package us.zoom.proguard

import android.graphics.Point
import com.belrozo.annotate.protos.AnnotationProtos

interface AnnoHandler {
    fun onTextBoxBeginEditing(event: AnnoEvent<Point>)
    fun onTextBoxEndEditing(event: AnnoEvent<Unit>)
    fun onEvents(event: AnnoEvent<AnnotationProtos.AnnoEventInfo>)
}
