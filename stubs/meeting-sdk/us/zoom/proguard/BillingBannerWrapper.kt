// Stands in for a missing part of the meeting SDK: the billing service's banner on the pre-meeting list, which listens for plan changes; with billing absent no factory makes one.
package us.zoom.proguard

import android.content.Context

interface BillingBannerWrapper {
    fun interface Factory {
        fun createBannerWrapper(context: Context): BillingBannerWrapper
    }

    fun registerListener()
    fun unregisterListener()
    fun refresh()
}
