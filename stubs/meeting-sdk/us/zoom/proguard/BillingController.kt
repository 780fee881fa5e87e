// Stands in for a missing part of the meeting SDK: the store's billing client, a billing service that is absent: every purchase or upgrade answers unpaid.
package us.zoom.proguard

class BillingController {
    private var released = false

    fun launchPurchase(productId: String, upgradeToken: String?, callback: PurchaseCallback) {
        ZmLog.i("BillingController", "purchase $productId (upgrade=${upgradeToken != null}): billing is not available")
        callback.onFailure(if (released) "Billing is closed" else "Billing is not available")
    }

    fun release() {
        released = true
    }
}
