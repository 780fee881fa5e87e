// Stands in for a missing part of the meeting SDK: the plans and the current subscription that the plan management page shows.
package us.zoom.proguard

class PlanPayload(
    private val currency: String = "",
    private val subscription: Subscription = Subscription(),
    private val planList: List<Plan> = emptyList(),
    private val mapCategoryCode: Boolean = false
) {
    class Subscription(private val categoryCode: String? = null, private val productId: String = "", private val renewDate: String = "", private val subscriptionStatus: Int = 0) {
        fun categoryCode(): String? = categoryCode
        fun productId(): String = productId
        fun renewDate(): String = renewDate
        fun subscriptionStatus(): Int = subscriptionStatus
    }

    class Plan(private val categoryCode: String, private val productId: String, private val price: String, private val billingCycle: String, private val freetrialDays: Int) {
        fun categoryCode(): String = categoryCode
        fun productId(): String = productId
        fun price(): String = price
        fun billingCycle(): String = billingCycle
        fun freetrialDays(): Int = freetrialDays
    }

    fun currency(): String = currency
    fun subscription(): Subscription = subscription
    fun planList(): List<Plan> = planList
    fun shouldMapCategoryCode(): Boolean = mapCategoryCode
}
