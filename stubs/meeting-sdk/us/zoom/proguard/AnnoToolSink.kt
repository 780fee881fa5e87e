// Stands in for a missing part of the meeting SDK: the annotation engine's sink for tool, page and text-box events.
package us.zoom.proguard

import com.belrozo.annotate.protos.AnnotationProtos

interface AnnoToolSink {
    fun onAnnoStartup(annoInstConfig: AnnoInstConfig, isMyselfAnnotation: Boolean, isWb: Boolean)
    fun onAnnotationPageChanged(wbPageChangedEvent: WbPageChangedEvent)
    fun onShareSourceSendStatusChanged(confInstType: Int, shareSourceId: Long, annoHandle: Long, paused: Boolean, isPresenter: Boolean)
    fun textBoxBegingEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long, zoomFactor: Float, offsetX: Float, offsetY: Float, x: Int, y: Int)
    fun textBoxEndEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long)
    fun notifyEvents(confInstType: Int, shareSourceId: Long, annoHandle: Long, annoEventInfo: AnnotationProtos.AnnoEventInfo)
}
