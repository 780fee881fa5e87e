// Stands in for a missing part of the meeting SDK: the messenger listener whose events do nothing unless overridden.
package us.zoom.zmsg.ptapp

open class SimpleZoomMessengerUIListener : IZoomMessengerUIListener {
    open fun onConfirm_MessageSent(sessionId: String?, messageId: String?, result: Int) {}
}
