// Stands in for a missing part of the meeting SDK: the plans and the current subscription that the purchase page shows.
package us.zoom.proguard

data class WebPlanListPayload(
    val currency: String = "",
    val zak: String? = null,
    val isIapToWebAvailable: Boolean = false,
    val subscription: Subscription = Subscription(),
    val planList: List<Plan> = emptyList()
) {
    data class Subscription(val categoryCode: String = "", val productId: String = "", val renewDate: String = "", val subscriptionStatus: Int = 0)

    data class Plan(val categoryCode: String, val productId: String, val price: String, val billingCycle: String, val freetrialDays: Int)
}
