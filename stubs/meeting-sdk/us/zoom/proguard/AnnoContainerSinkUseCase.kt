// Stands in for a missing part of the meeting SDK: the annotation engine's sink for the container views' events.
package us.zoom.proguard

interface AnnoContainerSinkUseCase {
    fun onRecordStatusChange(confInstType: Int)
    fun onAnnotationPageChanged(wbPageChangedEvent: WbPageChangedEvent)
    fun textBoxEndEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long)
    fun textBoxBeginEditing(confInstType: Int, shareSourceId: Long, annoHandle: Long)
}
