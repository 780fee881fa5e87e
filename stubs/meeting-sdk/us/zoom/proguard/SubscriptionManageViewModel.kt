// Stands in for a missing part of the meeting SDK: the plan management page's state: the account's subscription from the engine, and purchases, which the absent billing service answers unpaid.
package us.zoom.proguard

import android.content.Context
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SubscriptionManageViewModel : ViewModel() {
    class UiState(private val loading: Boolean) {
        fun isLoading(): Boolean = loading
    }

    private val state = MutableStateFlow(UiState(true))
    private val payload = MutableStateFlow(PlanPayload())
    private var obfuscatedAccountId = ""
    private var purchaseToken = ""

    fun uiState(): StateFlow<UiState> = state
    fun planPayload(): StateFlow<PlanPayload> = payload

    fun setObfuscatedAccountId(id: String) { obfuscatedAccountId = id }
    fun setPurchaseToken(token: String) { purchaseToken = token }

    // The subscription the engine reports; the store adds no plans without a billing service.
    fun handleSubscriptionUpdate(context: Context, helper: BillingHelper, appBilling: PTAppProtos.InAppBilling) {
        val current = appBilling.purchasedAccountSubscriptionList.firstOrNull()
        payload.value = PlanPayload(subscription = PlanPayload.Subscription(current?.productId, current?.productId.orEmpty()))
        state.value = UiState(false)
    }

    fun purchase(helper: BillingHelper, productId: String, listener: PurchaseListener) = helper.purchase(productId, listener)
}
