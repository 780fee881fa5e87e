/*
 * Refreshes the stored billing banner only while the visibility flag is true and a wrapper is
 * present in the shared state; otherwise it does nothing.
 */
package us.zoom.premeeting.page

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import us.zoom.proguard.BillingBannerWrapper

suspend fun refreshBillingBanner(
    shouldShowBillingBanner: State<Boolean>,
    billingBannerWrapper: MutableState<BillingBannerWrapper?>
) {
    // Refresh if banner should be visible
    if (ZmPreMeetingPage.shouldShowBillingBanner(shouldShowBillingBanner) &&
        ZmPreMeetingPage.billingBannerWrapper(billingBannerWrapper) != null
    ) {
        // The state is read a second time, and the safe call keeps this a no-op if that read
        // yields null.
        val wrapper = ZmPreMeetingPage.billingBannerWrapper(billingBannerWrapper)
        wrapper?.refresh()
    }
}
