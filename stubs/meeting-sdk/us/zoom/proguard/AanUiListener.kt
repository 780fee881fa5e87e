// Stands in for a missing part of the meeting SDK: what the app-access UI hears of the RTMS service's events.
package us.zoom.proguard

interface AanUiListener {
    fun clearNotice()

    fun onAppAccessChanged(appId: String, ownerIndex: Long)

    fun onRtmsAppStatusChange(ownerIndex: Long, appId: String, statusType: Int)

    fun onAANAppStatusChanged(appId: String, ownerIndex: Long, statusType: Int)

    fun onAANListUpdated()
}
