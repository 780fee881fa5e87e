// Stands in for a missing part of the meeting SDK: the listener of the engine's share status notifications; it hands
// what this device starts and stops sending on to the share source module's sink.
package us.zoom.proguard

class ShareStateHolder : ShareSendCallback {
    override fun onStartSendShare(confInstInfo: ConfInstInfo, sharePortId: String, shareSourceId: Long) =
        ShareSourceDi.sink.onStartSendShare(confInstInfo.confInstType, sharePortId, shareSourceId)

    override fun onStopSendShare(confInstInfo: ConfInstInfo, sharePortId: String) =
        ShareSourceDi.sink.onStopSendShare(confInstInfo.confInstType, sharePortId)
}
