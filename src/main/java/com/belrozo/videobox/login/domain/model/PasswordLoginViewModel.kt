/*
 * Keeps the password login screen's state (password text, visibility, loading flag and error) in a
 * StateFlow and sends one-time outcomes through a SharedFlow of events. performLogin submits the
 * stored password through LoginUseCase. handleLoginEventResult later maps a login event code
 * through the same use case to finish or fail. showLoginError turns a raw return code into an
 * AuthError. Each state update copies the current value, so fields a call does not name are kept.
 */
package com.belrozo.videobox.login.domain.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.login.error.AuthError
import com.belrozo.videobox.login.error.AuthErrorMapper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.LoginUseCase
import us.zoom.proguard.PasswordLoginState

/**
 * ViewModel for Password Login.
 */
class PasswordLoginViewModel(
    private val loginUseCase: LoginUseCase
) : ViewModel() {

    // UI State
    private val _state = MutableStateFlow(PasswordLoginState())
    val state: StateFlow<PasswordLoginState> = _state.asStateFlow()


    // Events (one-time actions)
    private val _events = MutableSharedFlow<PasswordLoginEvent>(replay = 0, extraBufferCapacity = 1)
    /**
     * With no replay and one buffer slot, only collectors present at emit time get an event, and
     * tryEmit drops it when that slot is still full.
     */
    val events: SharedFlow<PasswordLoginEvent> = _events.asSharedFlow()


    /**
     * Update password.
     */
    fun setPassword(password: String) {
        _state.value = _state.value.copy(password = password)
    }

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
     * @param error The error to show
     */
    fun setError(error: AuthError?) {
        _state.value = _state.value.copy(error = error)
    }

    /**
     * Clear error.
     */
    fun clearError() {
        _state.value = _state.value.copy(error = null)
    }

    /**
     * Handle login error using AuthErrorMapper.
     * 
     * @param errorCode The login return code
     * @param context Android context for resources
     * @param snsType SNS type
     */
    @F7.a_2
    fun showLoginError(errorCode: Long, context: Context, snsType: Int) {
        // AuthErrorMapper builds the error from the return code, the context and snsType, and the
        // result is stored with loading cleared.
        val error = AuthErrorMapper.map(errorCode, context, snsType)
        setError(error)
        setLoading(false)
    }

    /**
     * Handle event callback result.
     * 
     * @param result The login event result
     */
    fun handleLoginEventResult(result: Long) {
        viewModelScope.launch {
            // A Loading result here counts as finished: loading ends and Done is sent. Success and
            // LoginFailure fall to the else branch, which only clears loading.
            when (val loginResult = loginUseCase.processLoginEvent(result)) {
                is LoginUseCase.LoginResult.Loading -> {
                    setLoading(false)
                    _events.tryEmit(PasswordLoginEvent.Done)
                }
                is LoginUseCase.LoginResult.LoginError -> {
                    // Besides storing the error, a password-expired error also sends a
                    // PasswordExpired event so the screen can react apart from showing the
                    // message.
                    if (loginResult.error.type == AuthError.ErrorType.PASSWORD_EXPIRED) {
                        _events.tryEmit(PasswordLoginEvent.PasswordExpired)
                    }
                    setError(loginResult.error)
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
        _events.tryEmit(PasswordLoginEvent.Default)
    }

    /**
     * Perform login.
     */
    fun performLogin() {
        viewModelScope.launch {
            // The password is read before login suspends, so edits made during the call do not
            // change the submitted value.
            val password = _state.value.password
            clearError()
            
            val result = loginUseCase.login(password)
            
            when (result) {
                is LoginUseCase.LoginResult.Loading -> {
                    // Loading is turned on only when the use case answers Loading, not before the
                    // call is made.
                    setLoading(true)
                }
                
                is LoginUseCase.LoginResult.Success -> {
                    setLoading(false)
                    _events.tryEmit(PasswordLoginEvent.LoginSucceeded)
                }
                
                is LoginUseCase.LoginResult.LoginError -> {
                    setError(result.error)
                    setLoading(false)
                }
                
                is LoginUseCase.LoginResult.LoginFailure -> {
                    setLoading(false)
                    // Unlike LoginError, a LoginFailure leaves the state's error empty and reaches
                    // the screen only as a message event.
                    _events.tryEmit(PasswordLoginEvent.LoginFailed(result.message))
                }
            }
        }
    }

    /**
     * Emit secondary event.
     */
    fun emitSecondaryEvent() {
        _events.tryEmit(PasswordLoginEvent.Secondary)
    }

    /**
     * Toggle password visibility.
     */
    fun togglePasswordVisibility() {
        val currentState = _state.value
        // Flips the stored flag, so false becomes true and a second call restores false.
        _state.value = currentState.copy(passwordVisible = !currentState.passwordVisible)
    }
}
