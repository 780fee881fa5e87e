// Stands in for a missing part of the meeting SDK: the plan management screen; it builds SubscriptionManageLogic, Back going to the page first.
package com.belrozo.videobox.billing.webview

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import us.zoom.unite.logic.UniteLogicFragment

class SubscriptionManageWebviewFragment : UniteLogicFragment() {
    override val logic: SubscriptionManageLogic by lazy { SubscriptionManageLogic(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                logic.handleBackPress()
            }
        })
    }
}
