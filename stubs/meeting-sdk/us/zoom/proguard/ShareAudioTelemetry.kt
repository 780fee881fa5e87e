// Stands in for a missing part of the meeting SDK: the parameters of a share-audio telemetry event (1 off, 2 on).
package us.zoom.proguard

class ShareAudioTelemetry {
    var actionType = 0
        private set

    fun setActionType(type: Int) {
        actionType = type
    }
}
