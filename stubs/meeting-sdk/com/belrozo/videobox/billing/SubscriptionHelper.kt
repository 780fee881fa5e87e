// Stands in for a missing part of the meeting SDK: the account's plan as the engine knows it (no engine: no plan, no trial, no purchase page of its own).
package com.belrozo.videobox.billing

object SubscriptionHelper {
    @JvmStatic fun canFreeTrial(): Boolean = false
    @JvmStatic fun getPurchaseWebUrl(): String? = null
    @JvmStatic fun hasProSubscription(): Boolean = false
    @JvmStatic fun hasProPlusSubscription(): Boolean = false
}
