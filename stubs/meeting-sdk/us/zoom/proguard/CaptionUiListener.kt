// Stands in for a missing part of the meeting SDK: what a caption page hears from the caption event dispatcher.
package us.zoom.proguard

interface CaptionUiListener {
    fun onMessageReceived(msg: CaptionMessage)

    fun onMessagesUpdated(cache: List<CaptionMessage>)

    fun onCaptionUIStateChanged()
}
