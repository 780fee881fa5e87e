// Stands in for a missing part of the meeting SDK: the subscription purchase screen; it builds SubscriptionPurchaseLogic with the store's billing controller and shows the thank-you dialog it asks for.
package com.belrozo.videobox.billing.webview

import us.zoom.proguard.BillingController
import us.zoom.proguard.PurchaseSuccessDialogCallback
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.unite.logic.UniteLogicFragment
import us.zoom.videomeetings.R

class SubscriptionPurchaseWebviewFragment : UniteLogicFragment(), PurchaseSuccessDialogCallback {
    override val logic: SubscriptionPurchaseLogic by lazy {
        SubscriptionPurchaseLogic(this, this, arguments?.getInt(ARG_FROM_LOCATION) ?: 0).apply { setBillingController(BillingController()) }
    }

    override fun showPurchaseSuccessDialog(isEligible: Boolean) {
        val context = context ?: return
        ZMAlertDialogs.AlertDialogBuilder(context)
            .setMessage(R.string.zm_subscription_purchase_success_h2223)
            .setPositiveButton(R.string.zm_btn_ok, null)
            .show()
    }

    companion object {
        const val ARG_FROM_LOCATION = "from_location"
    }
}
