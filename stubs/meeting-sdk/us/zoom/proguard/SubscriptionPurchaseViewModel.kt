// Stands in for a missing part of the meeting SDK: the purchase page's state: the store's plans (the billing service is absent, so none load and the page is told it is not eligible) and the purchase or upgrade path, which answers unpaid.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SubscriptionPurchaseViewModel : ViewModel() {
    data class LoadState(val isLoading: Boolean = true, val isError: Boolean = false)

    private val mutableLoadState = MutableStateFlow(LoadState())
    private val mutablePayload = MutableStateFlow(WebPlanListPayload())
    private var obfuscatedAccountId = ""

    val loadState: StateFlow<LoadState> = mutableLoadState
    val planPayload: StateFlow<WebPlanListPayload> = mutablePayload
    var purchaseToken: String = ""
    var lastError: String? = null
        private set

    fun setObfuscatedAccountId(id: String) { obfuscatedAccountId = id }

    fun trackPlanSelected(annual: Boolean, eventContext: String) =
        SubscriptionEventTracker.trackPurchaseEvent(if (annual) 1 else 2, eventContext, "selected")

    fun onPurchaseError(errorMessage: String) { lastError = errorMessage }

    // Changes the existing store subscription (its purchase token) to the product.
    fun upgrade(controller: BillingController?, productId: String, callback: PurchaseCallback) =
        (controller ?: BillingController()).launchPurchase(productId, purchaseToken, callback)

    fun subscribe(controller: BillingController?, productId: String, callback: PurchaseCallback) =
        (controller ?: BillingController()).launchPurchase(productId, null, callback)

    // The store's plans for the account; with no billing service none come, which ends loading in error.
    fun handleInAppBilling(context: Context, controller: BillingController?, appBilling: PTAppProtos.InAppBilling) {
        mutablePayload.value = WebPlanListPayload()
        mutableLoadState.value = LoadState(isLoading = false, isError = true)
    }
}
