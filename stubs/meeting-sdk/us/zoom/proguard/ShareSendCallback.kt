// Stands in for a missing part of the meeting SDK: told when this device starts and stops sending a share.
package us.zoom.proguard

interface ShareSendCallback {
    fun onStartSendShare(confInstInfo: ConfInstInfo, sharePortId: String, shareSourceId: Long)
    fun onStopSendShare(confInstInfo: ConfInstInfo, sharePortId: String)
}
