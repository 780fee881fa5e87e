/*
 * Runs the registration verify-and-create call with the account details and codes. Blank codes
 * become null and the fifth request field is always null.
 */
package com.garrabex.features.ui.auth

import com.garrabex.core.data.model.RegisterVerifyAndCreateRequest
import com.garrabex.core.remote.NetworkModule

internal class SubmitOtpRequestAction(private val fullName: String, private val email: String, private val password: String, private val phone: String, private val emailOtp: String, private val phoneOtp: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return NetworkModule.api.registerVerifyAndCreate(RegisterVerifyAndCreateRequest(fullName, email, password, phone, null, emailOtp.ifBlank { null }, phoneOtp.ifBlank { null }))
    }
}
