/*
 * Runs payment for one order: it reads the order id from the launching intent, loads and shows the
 * price breakdown, and when the pay button is tapped it may verify a price checksum, asks the
 * server for a Razorpay order and opens the Razorpay checkout sheet. The SDK reports back through
 * onPaymentSuccess or onPaymentError, which tell the server the outcome and hand over to
 * PaymentResultActivity. orderId and gateway are the shared state: orderId is set before any
 * network call, and gateway must be loaded before a payment can start. All network work runs in
 * lifecycleScope, so it follows the activity's lifecycle.
 */
package com.garrabex.features.ui.commerce

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.ui.binding.PaymentBinding
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.garrabex.core.data.model.PaymentGateway
import com.garrabex.core.data.model.RazorpayVerifyRequest
import com.garrabex.core.remote.NetworkModule
import com.garrabex.features.R
import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.SafeCall
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * PaymentActivity — hosts the Razorpay checkout for an order.
 *
 * Flow:
 *   1. Fetch the payment gateway breakdown for the order.
 *   2. Check the price checksum if there is one, then request a Razorpay
 *      order and launch the checkout SDK.
 *   3. Send the success payload to the server for verification.
 *
 * On a payment error the server is notified and the result screen opens.
 */
class PaymentActivity : AppCompatActivity(), PaymentResultWithDataListener {

    /**
     * Set in onCreate before any other member reads it.
     */
    private lateinit var binding: PaymentBinding

    /**
     * Stays empty until onCreate reads the intent, and onCreate finishes the activity when it is
     * blank, so later calls see a non-blank id.
     */
    private var orderId: String = ""
    /**
     * Null until loadGateway gets a Success with data, and startPayment returns early while it is
     * null, so taps before loading do nothing.
     */
    private var gateway: PaymentGateway? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PaymentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.payment_title)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // Warm up the SDK so the checkout sheet opens quickly.
        Checkout.preload(applicationContext)

        // A missing extra becomes empty, and a blank id ends the activity before the button
        // listener is attached or the gateway is requested.
        orderId = intent.getStringExtra("extra_order_id") ?: ""
        if (orderId.isBlank()) {
            finish()
            return
        }

        binding.payNowButton.setOnClickListener { startPayment() }
        loadGateway()
    }

    private fun loadGateway() {
        binding.loadingProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val res = SafeCall.call { NetworkModule.api.getPaymentGateway(orderId) }
            // The spinner is hidden before the branch so that every outcome clears it. A Success
            // with null data shows nothing and leaves gateway null, so the pay button stays inert.
            binding.loadingProgress.visibility = View.GONE
            when (res) {
                is ApiResult.Success -> res.data?.let { showGateway(it) }
                is ApiResult.ApiResultError -> showError(res.message)
                ApiResult.Loading -> Unit
            }
        }
    }

    private fun showGateway(gw: PaymentGateway) {
        gateway = gw
        // Any currency other than "USD" gets the rupee sign, so "EUR" would also show ₹.
        val sym = if (gw.currency == "USD") "$" else "₹"

        binding.itemsContainer.removeAllViews()
        for (item in gw.items.orEmpty()) {
            val tv = TextView(this).apply {
                // toInt cuts amounts to whole units, so 499.99 shows as 499. The amount actually
                // charged comes from the server order, not from these labels.
                text = "${item.productName} — $sym${item.price.toInt()}"
                textSize = 13f
                setTextColor(getColor(R.color.rio_text_primary))
                setPadding(0, 4, 0, 4)
            }
            binding.itemsContainer.addView(tv)
        }

        binding.subtotalText.text = "Subtotal: $sym${gw.subtotal.toInt()}"
        // The discount row is shown only for a positive discount; otherwise the layout's own
        // visibility is kept.
        if (gw.discount > 0) {
            binding.discountText.text = "Discount: -$sym${gw.discount.toInt()}"
            binding.discountText.visibility = View.VISIBLE
        }
        binding.taxText.text = "Tax: $sym${gw.tax.toInt()}"
        binding.amountText.text = "$sym${gw.amount.toInt()}"
    }

    private fun showError(msg: String) {
        binding.errorText.text = msg
        binding.errorText.visibility = View.VISIBLE
    }

    private fun startPayment() {
        val gw = gateway ?: return
        binding.loadingProgress.visibility = View.VISIBLE
        // The button stays disabled while the checksum check and the order request run, so repeat
        // taps cannot start a second request. Every path that returns turns it back on.
        binding.payNowButton.isEnabled = false
        binding.errorText.visibility = View.GONE

        lifecycleScope.launch {
            // Check the price checksum before creating the order.
            val checksum = gw.priceChecksum
            if (!checksum.isNullOrBlank()) {
                val check = SafeCall.call {
                    NetworkModule.api.verifyPaymentPrice(orderId, gw.amount, checksum)
                }
                // An error, Loading or null data all count as invalid, so payment goes ahead only
                // when the server returns true.
                val valid = (check as? ApiResult.Success)?.data ?: false
                if (!valid) {
                    binding.loadingProgress.visibility = View.GONE
                    binding.payNowButton.isEnabled = true
                    showError(getString(R.string.generic_error))
                    return@launch
                }
            }

            // Create a Razorpay order.
            val ro = SafeCall.call { NetworkModule.api.createRazorpayOrder(orderId) }
            binding.loadingProgress.visibility = View.GONE
            binding.payNowButton.isEnabled = true
            when (ro) {
                is ApiResult.Success -> if (ro.data != null) {
                    openCheckout(
                        RazorpayLaunchInfo(
                            keyId = ro.data.keyId,
                            razorpayOrderId = ro.data.razorpayOrderId,
                            amountPaise = ro.data.amountPaise,
                            currency = ro.data.currency,
                            businessName = ro.data.businessName,
                            logoUrl = ro.data.logoUrl,
                            customerEmail = ro.data.customerEmail,
                            customerPhone = ro.data.customerPhone,
                        )
                    )
                }
                is ApiResult.ApiResultError -> {
                    showError(ro.message)
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    /**
     * Holds the server order fields that the checkout options need.
     */
    private data class RazorpayLaunchInfo(
        val keyId: String,
        val razorpayOrderId: String,
        val amountPaise: Long,
        val currency: String,
        val businessName: String,
        val logoUrl: String?,
        val customerEmail: String,
        val customerPhone: String,
    )

    private fun openCheckout(info: RazorpayLaunchInfo) {
        val checkout = Checkout().apply { setKeyID(info.keyId) }

        val options = JSONObject().apply {
            put("name", info.businessName)
            put("order_id", info.razorpayOrderId)
            put("currency", info.currency)
            // The amount in paise is passed unchanged, so ₹499 is 49900 and must match the
            // server-side order.
            put("amount", info.amountPaise)
            if (!info.logoUrl.isNullOrBlank()) put("image", info.logoUrl)

            put("prefill", JSONObject().apply {
                put("email", info.customerEmail)
                put("contact", info.customerPhone)
            })
        }

        try {
            // The SDK delivers its result to this activity through the
            // PaymentResultWithDataListener callbacks. If open throws, only a message is shown and
            // the button stays usable.
            checkout.open(this, options)
        } catch (e: Exception) {
            showError(getString(R.string.generic_error))
        }
    }

    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        // Missing values are sent as empty strings, and the server's verification decides the
        // outcome.
        val providerOrderId = paymentData?.orderId ?: ""
        val signature = paymentData?.signature ?: ""
        lifecycleScope.launch {
            val result = SafeCall.call {
                NetworkModule.api.verifyRazorpayPayment(
                    RazorpayVerifyRequest(
                        orderId,
                        providerOrderId,
                        razorpayPaymentId ?: "",
                        signature
                    )
                )
            }
            when (result) {
                is ApiResult.Success -> openResult(success = true)
                is ApiResult.ApiResultError -> {
                    // The error is shown only briefly, because the result screen replaces this one
                    // right after.
                    showError(result.message)
                    openResult(success = false)
                }
                ApiResult.Loading -> Unit
            }
        }
    }

    override fun onPaymentError(errorCode: Int, errorDescription: String?, paymentData: PaymentData?) {
        lifecycleScope.launch {
            // The fail result is ignored, so the failure screen opens even if the server could
            // not be told.
            SafeCall.call { NetworkModule.api.failPayment(orderId) }
            openResult(success = false)
        }
    }

    private fun openResult(success: Boolean) {
        val intent = Intent(this, PaymentResultActivity::class.java).apply {
            putExtra("extra_order_id", orderId)
            putExtra("extra_success", success)
        }
        startActivity(intent)
        // Finishing removes the payment screen, so going back from the result screen does not
        // return to checkout.
        finish()
    }
}
