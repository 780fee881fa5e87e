/*
 * Submits the entered verification code to the server's phone-confirm endpoint and returns the
 * response as an untyped value.
 */
package com.garrabex.features.ui.main

import com.garrabex.core.data.model.VerifyPhoneCodeRequest
import com.garrabex.core.remote.NetworkModule

class VerifyPhoneCodeCall(
    private val code: String,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return NetworkModule.api.verifyPhoneConfirm(
            VerifyPhoneCodeRequest(code)
        )
    }
}
