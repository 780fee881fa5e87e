// Stands in for a missing part of the meeting SDK: tells every registered caption page that the captions' state changed.
package us.zoom.proguard

class CaptionController(private val dispatcher: CaptionEventDispatcher) {
    fun onCaptionUIStateChanged() = dispatcher.dispatchCaptionUIStateChanged()
}
