package com.belrozo.videobox.login.domain.model

import android.content.Context
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCustomException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.login.error.AuthError
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.LoginUseCase
import us.zoom.proguard.PasskeyLoginEvent
import us.zoom.proguard.PasskeyLoginState
import us.zoom.videomeetings.R

/**
 * ViewModel for Passkey Login.
 * Manages the state and business logic for Passkey login.
 */
class PasskeyLoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val context: Context
) : ViewModel() {

    // UI State
    private val _state = MutableStateFlow(PasskeyLoginState())
    val state: StateFlow<PasskeyLoginState> = _state.asStateFlow()


    // Events (one-time actions)
    private val _events = MutableSharedFlow<PasskeyLoginEvent>(replay = 0, extraBufferCapacity = 1)
    /**
     * Events are not replayed, so an event sent while nothing collects is lost. The one buffer
     * slot lets tryEmit return at once. While that slot is still full, tryEmit returns false and
     * the event is dropped.
     */
    val events: SharedFlow<PasskeyLoginEvent> = _events.asSharedFlow()


    /**
     * Set loading state.
     * 
     * @param loading Whether loading is in progress
     */
    fun setLoading(loading: Boolean) {
        _state.value = _state.value.copy(loading = loading)
    }

    /**
     * Show error.
     * 
     * @param error The error to show, or null to clear
     */
    fun showError(error: AuthError?) {
        _state.value = _state.value.copy(error = error)
        // A null error only clears the state. A non-null error is also sent as a one-time Error
        // event carrying its message.
        error?.let { _events.tryEmit(PasskeyLoginEvent.Error(it.message)) }
    }

    /**
     * Clear error.
     */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }


    /**
     * Handle Passkey authentication options result.
     * 
     * @param proto The proto result
     */
    fun handlePasskeyAuthOptionsResult(proto: PTAppProtos.PasskeyAssertionResultProto) {
        viewModelScope.launch {
            when (val result = loginUseCase.loginWithPasskeyOptions(proto)) {
                is LoginUseCase.PasskeyAuthResult.Success -> {
                    // Loading is left on after success. It stays set until the authentication
                    // success or error handler clears it.
                    _events.tryEmit(PasskeyLoginEvent.AuthOptions(result.value))
                }
                is LoginUseCase.PasskeyAuthResult.Failure -> {
                    setLoading(false)
                    _events.tryEmit(PasskeyLoginEvent.Error(result.message))
                }
            }
        }
    }

    /**
     * Handle successful Passkey authentication.
     * Emits the login result code and updates the state.
     * 
     * @param assertion The authentication assertion
     */
    fun handlePasskeyAuthenticationSuccess(assertion: PTAppProtos.PasskeySigninParamsProto) {
        viewModelScope.launch {
            val result = loginUseCase.loginWithPasskey(assertion)
            
            // The code sent to collectors is 0 while still loading and -1 for a failure without a
            // code. Otherwise it is the error's code narrowed to Int, or the success code.
            val loginResultCode = when (result) {
                is LoginUseCase.LoginResult.Loading -> 0

                is LoginUseCase.LoginResult.LoginError -> result.error.code.toInt()

                is LoginUseCase.LoginResult.LoginFailure -> -1

                is LoginUseCase.LoginResult.Success -> result.code
            }
            
            // This is sent for every outcome, before the loading and error state below change.
            _events.tryEmit(PasskeyLoginEvent.LoginResultCode(loginResultCode))
            
            when (result) {
                is LoginUseCase.LoginResult.Loading -> {
                    // Keep loading state
                }
                
                is LoginUseCase.LoginResult.LoginError -> {
                    // The state takes the error and an Error event follows, so a LoginError
                    // produces a LoginResultCode event and then an Error event.
                    _state.value = _state.value.copy(error = result.error)
                    _events.emit(PasskeyLoginEvent.Error(result.error.message))
                    setLoading(false)
                }
                
                is LoginUseCase.LoginResult.LoginFailure -> {
                    setLoading(false)
                    _events.emit(PasskeyLoginEvent.Error(result.message))
                }
                
                is LoginUseCase.LoginResult.Success -> {
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Handle Passkey authentication error from system Credential Manager.
     * Maps errors to appropriate UI messages.
     * 
     * @param error The authentication error
     */
    fun handlePasskeyAuthenticationError(error: GetCredentialException) {
        viewModelScope.launch {
            // Loading is cleared for every error type, including cancellation.
            setLoading(false)
            
            // Unknown, custom and any other GetCredentialException subtype share the "unavailable"
            // message. Cancel and interrupt share one message.
            val errorMessageResId = when (error) {
                is GetCredentialUnknownException, 
                is GetCredentialCustomException -> R.string.zm_signin_passkey_unavailable_login_1120437
                
                is GetCredentialCancellationException, 
                is GetCredentialInterruptedException -> R.string.zm_signin_passkey_request_canceled_1120437
                
                is NoCredentialException -> R.string.zm_signin_passkey_no_credential_1120437
                
                is GetCredentialUnsupportedException -> R.string.zm_signin_passkey_unsupport_passkey_1120437
                
                else -> R.string.zm_signin_passkey_unavailable_login_1120437
            }
            
            // The text is resolved here, so the event carries a ready string rather than a
            // resource id.
            val errorMessage = context.getString(errorMessageResId)
            _events.tryEmit(PasskeyLoginEvent.Error(errorMessage))
        }
    }

    /**
     * Handle login event result.
     * 
     * @param result The login event result
     */
    fun handleLoginEventResult(result: Long) {
        viewModelScope.launch {
            // A Loading result from the event is treated as finished: loading is cleared and Done
            // is emitted. Success falls into the default branch and only clears loading.
            when (val loginResult = loginUseCase.processLoginEvent(result)) {
                is LoginUseCase.LoginResult.Loading -> {
                    setLoading(false)
                    _events.tryEmit(PasskeyLoginEvent.Done)
                }
                is LoginUseCase.LoginResult.LoginError -> {
                    showError(loginResult.error)
                    setLoading(false)
                }
                else -> {
                    // No special handling needed
                    setLoading(false)
                }
            }
        }
    }

    /**
     * Emit default event.
     */
    fun emitDefaultEvent() {
        _events.tryEmit(PasskeyLoginEvent.Default)
    }

    /**
     * Perform Passkey login.
     */
    fun performLogin() {
        viewModelScope.launch {
            setLoading(true)
            clearError()

            // Loading is turned on and the old error cleared before this check, so progress shows
            // while it runs.
            val isAvailable = loginUseCase.isPasskeyAvailable()

            if (!isAvailable) {
                setLoading(false)
                // Here Error is sent with a null message. When passkeys are available, loading
                // stays on until one of the handle methods clears it.
                _events.tryEmit(PasskeyLoginEvent.Error(null))
            }
        }
    }

}
