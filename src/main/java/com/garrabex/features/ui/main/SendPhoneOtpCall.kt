/*
 * Requests a verification code for the given phone number and returns the server's typed response.
 * SendPhoneOtpTask passes it as the block to withContext on Dispatchers.IO, and the scope argument
 * is unused.
 */
package com.garrabex.features.ui.main

import com.garrabex.core.data.model.ApiResponse
import com.garrabex.core.data.model.VerifyPhoneSendOtpRequest
import com.garrabex.core.remote.NetworkModule
import kotlinx.coroutines.CoroutineScope

class SendPhoneOtpCall(
    private val phone: String,
) : suspend (CoroutineScope) -> ApiResponse<Boolean?> {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<Boolean?> {
        return NetworkModule.api.sendPhoneVerificationOtp(
            VerifyPhoneSendOtpRequest(phone)
        )
    }
}
