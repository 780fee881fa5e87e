// Stands in for a missing part of the meeting SDK: shows the "thank you" dialog after a purchase.
package us.zoom.proguard

fun interface PurchaseSuccessDialogCallback {
    fun showPurchaseSuccessDialog(isEligible: Boolean)
}
