// Stands in for a missing part of the meeting SDK: the one-time code sign-in's view model. It asks LoginUseCase
// to send and check the code (the account service, which refuses) and counts down until a code may be resent.
package com.belrozo.videobox.login.domain.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.login.error.AuthError
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.proguard.LoginUseCase

class MagicCodeLoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val account: String?,
    private val snsType: Int,
    private val countryCode: String
) : ViewModel() {

    data class UiState(
        val entryCode: String = "",
        val secondRemaining: Int = 0,
        val canResend: Boolean = false,
        val isLoading: Boolean = false,
        val error: AuthError? = null
    )

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    // A channel keeps an event until the screen collects it: the first code is asked for before it starts.
    private val eventChannel = Channel<LoginEvent>(Channel.BUFFERED)
    val events: Flow<LoginEvent> = eventChannel.receiveAsFlow()

    private var countdown: Job? = null

    fun setLoading(loading: Boolean) = _uiState.update { it.copy(isLoading = loading) }

    fun onCodeChanged(code: String) = _uiState.update { it.copy(entryCode = code) }

    fun emitNavigateBack() {
        eventChannel.trySend(LoginEvent.NavigateBack)
    }

    fun sendFirstCode(phoneCode: String) = requestCode(phoneCode)

    fun resendCode(phoneCode: String) = requestCode(phoneCode)

    private fun requestCode(phoneCode: String) {
        _uiState.update { it.copy(canResend = false, entryCode = "") }
        viewModelScope.launch {
            when (val result = loginUseCase.sendCode(account, snsType, countryCode, phoneCode)) {
                is LoginUseCase.LoginResult.Success -> onCodeSent()
                is LoginUseCase.LoginResult.LoginFailure -> codeNotSent(LoginEvent.ShowLoginError(result.message.orEmpty()))
                is LoginUseCase.LoginResult.LoginError -> codeNotSent(LoginEvent.ShowError(result.error.code.toInt()))
                LoginUseCase.LoginResult.Loading -> Unit
            }
        }
    }

    private fun onCodeSent() {
        eventChannel.trySend(LoginEvent.CodeSent)
        restartCountdown(RESEND_SECONDS)
    }

    private fun codeNotSent(event: LoginEvent) {
        _uiState.update { it.copy(canResend = true) }
        eventChannel.trySend(event)
    }

    fun restartCountdown(seconds: Int) {
        countdown?.cancel()
        countdown = viewModelScope.launch {
            for (left in seconds downTo 1) {
                _uiState.update { it.copy(secondRemaining = left, canResend = false) }
                delay(1000)
            }
            _uiState.update { it.copy(secondRemaining = 0, canResend = true) }
        }
    }

    fun performLogin(code: String) {
        _uiState.update { it.copy(entryCode = code, error = null) }
        viewModelScope.launch {
            when (val result = loginUseCase.loginWithCode(code)) {
                LoginUseCase.LoginResult.Loading -> setLoading(true)
                is LoginUseCase.LoginResult.Success -> eventChannel.trySend(LoginEvent.LoginSucceeded)
                is LoginUseCase.LoginResult.LoginError -> _uiState.update { it.copy(error = result.error, isLoading = false) }
                is LoginUseCase.LoginResult.LoginFailure -> eventChannel.trySend(LoginEvent.ShowLoginError(result.message.orEmpty()))
            }
        }
    }

    // As on the password screen: a finished sign-in event comes back as Loading.
    fun handleLoginEventResult(result: Long) {
        viewModelScope.launch {
            when (val loginResult = loginUseCase.processLoginEvent(result)) {
                LoginUseCase.LoginResult.Loading -> {
                    setLoading(false)
                    eventChannel.trySend(LoginEvent.LoginSucceeded)
                }
                is LoginUseCase.LoginResult.LoginError -> _uiState.update { it.copy(error = loginResult.error, isLoading = false) }
                else -> setLoading(false)
            }
        }
    }

    // The engine's answer to sending a code by mail: without one, the code was not sent.
    fun handleSendMagicCodeResult(datas: ByteArray?) {
        if (datas == null) codeNotSent(LoginEvent.ShowError(-1)) else onCodeSent()
    }

    fun handleSendSmsCodeResult(result: Int) {
        if (result == 0) onCodeSent() else codeNotSent(LoginEvent.ShowError(result))
    }

    private companion object {
        const val RESEND_SECONDS = 60
    }
}
