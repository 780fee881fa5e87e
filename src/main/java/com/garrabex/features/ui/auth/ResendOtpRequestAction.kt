/*
 * Sends a registration OTP resend request for the email and phone, with a captcha token that may
 * be null.
 */
package com.garrabex.features.ui.auth

import com.garrabex.core.data.model.RegisterSendOtpRequest
import com.garrabex.core.remote.NetworkModule

internal class ResendOtpRequestAction(private val email: String, private val phone: String, private val captchaToken: String?) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return NetworkModule.api.registerSendOtp(RegisterSendOtpRequest(email, phone, captchaToken))
    }
}
