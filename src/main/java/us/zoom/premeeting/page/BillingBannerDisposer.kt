/*
 * Releases the billing banner when a Compose disposable effect ends. It reads the wrapper from the
 * shared state and unregisters its listener, logging any exception instead of rethrowing it.
 */
package us.zoom.premeeting.page

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import us.zoom.proguard.BillingBannerWrapper
import us.zoom.proguard.ZmLog

class BillingBannerDisposer(
    private val state: MutableState<BillingBannerWrapper?>
) : DisposableEffectResult {
    override fun dispose() {
        try {
            val wrapper = ZmPreMeetingPage.billingBannerWrapper(state)
            // A null wrapper, as when none was loaded, makes dispose a no-op.
            wrapper?.unregisterListener()
        } catch (ex: Exception) {
            // Log error during disposal but don't throw
            ZmLog.error("billingBannerView", "Error unregistering listener", ex)
        }
    }
}
