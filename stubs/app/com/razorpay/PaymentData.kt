// Stand-in for the payment gateway's checkout SDK (a billing service): what a checkout answers with.
package com.razorpay

class PaymentData(val orderId: String?, val paymentId: String?, val signature: String?)
