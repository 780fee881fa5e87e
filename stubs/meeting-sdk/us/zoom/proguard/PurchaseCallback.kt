// Stands in for a missing part of the meeting SDK: the outcome of a store purchase started from the subscription page.
package us.zoom.proguard

interface PurchaseCallback {
    fun onSuccess()
    fun onFailure(errorMessage: String)
    fun onCancel()
}
