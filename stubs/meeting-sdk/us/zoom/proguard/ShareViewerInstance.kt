// Stands in for a missing part of the meeting SDK: a share viewer instance; the present-mode screen drives it as its presenter.
package us.zoom.proguard

import androidx.fragment.app.Fragment

interface ShareViewerInstance : PresentModePresenter {
    fun onAttachedFragmentResumed()
    fun refreshSubscriptionNormalShare()
    fun notifyStartReceivingShareContent()
    fun notifyShareSendingStatusChanged()
    fun getFragment(): Fragment
    fun getShareViewportAdapter(): ShareViewportAdapter
    fun canScrollHorizontally(dx: Float): Boolean
    fun refreshExtensionUnit()
    fun updateBacksplash(path: String)
    fun onDisplayShareSubscriptionInfoChanged(info: SelectSourceEvent?)

    override fun resume() = onAttachedFragmentResumed()

    override fun reset() = refreshSubscriptionNormalShare()

    override fun contentFragment(): Fragment = getFragment()

    override fun displayShareSubscriptionInfo(info: SelectSourceEvent?) = onDisplayShareSubscriptionInfoChanged(info)

    override fun onNormalShareStartReceiving() = notifyStartReceivingShareContent()

    override fun onNormalShareSendingStatusChanged() = notifyShareSendingStatusChanged()
}
