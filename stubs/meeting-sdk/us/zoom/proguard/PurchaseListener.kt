// Stands in for a missing part of the meeting SDK: the outcome of a store purchase started from the plan management page.
package us.zoom.proguard

interface PurchaseListener {
    fun onPurchaseSuccess()
    fun onPurchaseFailed(errorMessage: String)
    fun onPurchaseCanceled()
}
