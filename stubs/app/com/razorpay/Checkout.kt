// Stand-in for the payment gateway's checkout SDK (a billing service): it answers unpaid unless a test says otherwise.
package com.razorpay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Opening the checkout answers the calling activity (a [PaymentResultWithDataListener]) on the main
 * thread, as the gateway's own sheet would when it closes: with the error callback, the payment not
 * made. Only [answerNextPaid], called by a test, makes the next checkout answer paid, with the payment
 * id the test gives and the signature it makes for the gateway order; the server then checks that
 * signature itself.
 */
class Checkout {
    private var keyId: String? = null

    fun setKeyID(keyId: String) {
        this.keyId = keyId
    }

    fun open(activity: Activity, options: JSONObject) {
        val listener = activity as? PaymentResultWithDataListener
            ?: throw IllegalArgumentException("The checkout's activity must implement PaymentResultWithDataListener")
        require(!keyId.isNullOrBlank()) { "No key id set" }
        val orderId = options.getString("order_id")
        val paid = nextPaid
        nextPaid = null
        Handler(Looper.getMainLooper()).post {
            if (paid != null) {
                listener.onPaymentSuccess(paid.first, PaymentData(orderId, paid.first, paid.second(orderId)))
            } else {
                listener.onPaymentError(PAYMENT_NOT_MADE, "Payment was not completed.", PaymentData(orderId, null, null))
            }
        }
    }

    companion object {
        const val PAYMENT_NOT_MADE = 0
        private var nextPaid: Pair<String, (String) -> String>? = null

        fun preload(context: Context) = Unit

        /** For tests only: the next checkout answers paid with this payment id, signed by [sign] for its gateway order. */
        fun answerNextPaid(paymentId: String, sign: (gatewayOrderId: String) -> String) {
            nextPaid = paymentId to sign
        }
    }
}
