// Stands in for a missing part of the meeting SDK: the present-mode viewer as its screen drives it.
package us.zoom.proguard

import androidx.fragment.app.Fragment

interface PresentModePresenter {
    fun initialize()
    fun release()
    fun resume()
    fun reset()
    fun contentFragment(): Fragment
    fun displayShareSubscriptionInfo(info: SelectSourceEvent?)
    fun onNormalShareStartReceiving()
    fun onNormalShareSendingStatusChanged()
}
