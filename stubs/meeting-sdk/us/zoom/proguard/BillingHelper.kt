// Stands in for a missing part of the meeting SDK: the store billing of the plan management page, a billing service that is absent: every purchase answers unpaid.
package us.zoom.proguard

import android.content.Context

class BillingHelper(context: Context) {
    fun purchase(productId: String, listener: PurchaseListener) {
        ZmLog.i("BillingHelper", "purchase $productId: billing is not available")
        listener.onPurchaseFailed("Billing is not available")
    }

    fun release() {
    }
}
