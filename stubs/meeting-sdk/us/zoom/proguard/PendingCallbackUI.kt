// Stands in for a missing part of the meeting SDK: a screen waiting for the answer to an app request.
package us.zoom.proguard

interface PendingCallbackUI {
    fun onCallback(reqId: String, result: String)
}
