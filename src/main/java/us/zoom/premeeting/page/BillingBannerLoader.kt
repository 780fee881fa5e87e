/*
 * Builds a billing banner wrapper from the BillingManager's banner factory and stores it in the
 * shared state. It then reads the wrapper back and registers its listener, which
 * BillingBannerDisposer later unregisters.
 */
package us.zoom.premeeting.page

import android.content.Context
import androidx.compose.runtime.MutableState
import us.zoom.proguard.BillingBannerWrapper
import us.zoom.proguard.BillingManager

suspend fun loadBillingBanner(
    context: Context,
    billingBannerWrapper: MutableState<BillingBannerWrapper?>
) {
    val factory = BillingManager.instance.getBannerFactory()
    // A null factory passes null here, so no listener gets registered below.
    ZmPreMeetingPage.billingBannerWrapper(
        billingBannerWrapper,
        factory?.createBannerWrapper(context)
    )

    // Register listener
    val wrapper = ZmPreMeetingPage.billingBannerWrapper(billingBannerWrapper)
    wrapper?.registerListener()
}
