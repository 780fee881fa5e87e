// Stand-in for the payment gateway's checkout SDK (a billing service): the listener the paying screen implements.
package com.razorpay

interface PaymentResultWithDataListener {
    fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?)
    fun onPaymentError(errorCode: Int, errorDescription: String?, paymentData: PaymentData?)
}
