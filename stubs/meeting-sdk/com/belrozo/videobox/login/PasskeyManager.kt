// Stands in for a missing part of the meeting SDK: hands the engine's passkey request to the system's
// credential manager (androidx.credentials) and returns the signed answer.
package com.belrozo.videobox.login

import android.app.Activity
import android.os.CancellationSignal
import androidx.core.content.ContextCompat
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import com.belrozo.videobox.ptapp.PTAppProtos

class PasskeyManager {
    interface PreparePasskeyCallback {
        fun onCreateSuccess()
        fun onCreateError(e: CreateCredentialException)
        fun onUnavailable(e: GetCredentialException?)
    }

    interface SigninCallback {
        fun onPasskeySigninSuccess(params: PTAppProtos.PasskeySigninParamsProto)
        fun onPasskeySigninError(e: Exception)
    }

    // A request can go on only when the engine sent its WebAuthn request.
    fun preparePasskey(
        activity: Activity,
        proto: PTAppProtos.PasskeyAssertionResultProto,
        signal: CancellationSignal,
        callback: PreparePasskeyCallback
    ) {
        when {
            signal.isCanceled -> Unit
            proto.requestJson.isNullOrEmpty() -> callback.onUnavailable(GetCredentialUnknownException("No passkey request"))
            else -> callback.onCreateSuccess()
        }
    }

    fun authenticateWithPasskey(
        activity: Activity,
        proto: PTAppProtos.PasskeyAssertionResultProto,
        signal: CancellationSignal,
        callback: SigninCallback
    ) {
        val request = GetCredentialRequest(listOf(GetPublicKeyCredentialOption(proto.requestJson.orEmpty())))
        CredentialManager.create(activity).getCredentialAsync(
            activity, request, signal, ContextCompat.getMainExecutor(activity),
            object : CredentialManagerCallback<GetCredentialResponse, GetCredentialException> {
                override fun onResult(result: GetCredentialResponse) {
                    val credential = result.credential
                    if (credential is PublicKeyCredential) {
                        callback.onPasskeySigninSuccess(PTAppProtos.PasskeySigninParamsProto(credential.authenticationResponseJson))
                    } else {
                        callback.onPasskeySigninError(IllegalStateException("Not a passkey: ${credential.type}"))
                    }
                }

                override fun onError(e: GetCredentialException) = callback.onPasskeySigninError(e)
            })
    }
}
