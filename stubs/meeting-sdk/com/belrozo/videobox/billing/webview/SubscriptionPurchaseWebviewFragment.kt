// Stands in for a missing part of the meeting SDK: the subscription purchase screen; it builds SubscriptionPurchaseLogic, hands it the store's billing controller and runs it with its own lifecycle.
package com.belrozo.videobox.billing.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import us.zoom.proguard.BillingController
import us.zoom.proguard.PurchaseSuccessDialogCallback
import us.zoom.uicommon.dialog.ZMAlertDialogs
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class SubscriptionPurchaseWebviewFragment : ZMFragment(), PurchaseSuccessDialogCallback {
    val logic: SubscriptionPurchaseLogic by lazy {
        SubscriptionPurchaseLogic(this, this, arguments?.getInt(ARG_FROM_LOCATION) ?: 0).apply { setBillingController(BillingController()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logic.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        logic.onCreateView(inflater, container, savedInstanceState)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logic.executeBusinessForNavigate()
    }

    override fun onDestroy() {
        logic.onDestroy()
        super.onDestroy()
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
