/*
 * Hosts the subscription purchase web fragment in SimpleActivity and drives its logic through JS
 * bridge requests. The web domain is set before the activity is built, because the first
 * navigation URL starts with it. Page events are read from the fragment's UniteViewModel and
 * errors from SubscriptionPurchaseViewModel. Both are fetched with the fragment as owner, so they
 * are the instances the logic writes to. With no billing, a tapped purchase is expected to record
 * an error and send purchaseFinished; after a billing update, the plan-screen event is expected to
 * send proNotEligible.
 */
package com.belrozo.videobox.billing.webview

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.PTAppProtos
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import us.zoom.hybrid.safeweb.data.ZmJsRequest
import us.zoom.proguard.SubscriptionPurchaseViewModel
import us.zoom.proguard.WebDomainProvider
import us.zoom.unite.logic.UniteViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionPurchaseLogicTest {

    @Test
    fun purchasePageLoadsAndAnUnpaidPurchaseAndNoPlansAreReportedToThePage() {
        WebDomainProvider.setWebDomain("https://localhost")
        val args = Bundle().apply { putInt(SubscriptionPurchaseWebviewFragment.ARG_FROM_LOCATION, 2) }
        val activity = Robolectric.buildActivity(SimpleActivity::class.java, Intent()
            .putExtra(SimpleActivity.EXTRA_FRAGMENT, SubscriptionPurchaseWebviewFragment::class.java.name)
            .putExtra(SimpleActivity.EXTRA_ARGS, args)).setup().get()
        // Idling runs the posted navigation, so navigateEvents has a value before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.fragments.single() as SubscriptionPurchaseWebviewFragment
        val page = ViewModelProvider(fragment)[UniteViewModel::class.java]
        assertEquals("https://localhost/billingclient/inapp/free_upgrade", page.navigateEvents.value!!.url)

        // The request body is JSON naming the function and its params; the first ZmJsRequest
        // argument is left null.
        val tapped = fragment.logic.interceptSinkJs(ZmJsRequest(null, """{"functionName":"purchaseButtonTapped","params":{"productId":"pro_monthly"}}"""))
        assertTrue(tapped.isHandled)
        assertEquals("Billing is not available", ViewModelProvider(fragment)[SubscriptionPurchaseViewModel::class.java].lastError)
        // jsMessageEvents holds only the latest message sent to the page, so this check sees the
        // message produced by the tap.
        assertTrue(page.jsMessageEvents.value!!.contains("purchaseFinished"))

        // The billing update, built from only an account string, is fed before the plan-screen
        // event; the test expects that order to yield proNotEligible once the looper is idled.
        fragment.logic.onInAppSubscriptionUpdate(PTAppProtos.InAppBilling("acct"))
        fragment.logic.interceptSinkJs(ZmJsRequest(null, """{"functionName":"event_planMessagingScreenDisplayed"}"""))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.jsMessageEvents.value!!.contains("proNotEligible"))
    }
}
