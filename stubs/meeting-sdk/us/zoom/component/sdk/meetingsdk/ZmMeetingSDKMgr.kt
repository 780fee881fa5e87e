// Stands in for a missing part of the meeting SDK: the hub through which its screens reach the meeting engine.
package us.zoom.component.sdk.meetingsdk

class ZmMeetingSDKMgr private constructor() {
    companion object {
        private val instance = ZmMeetingSDKMgr()

        @JvmStatic fun getInstance(): ZmMeetingSDKMgr = instance

        @JvmStatic fun get(): ZmMeetingSDKMgr = instance
    }
}
