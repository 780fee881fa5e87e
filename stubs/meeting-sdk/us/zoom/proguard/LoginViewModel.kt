// Stands in for a missing part of the meeting SDK: the sign-in view model. It keeps which sign-in screen the
// host shows (and the one below the selector) and the account entry's state; every request that needs the
// account service goes through LoginUseCase, which refuses it.
package us.zoom.proguard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.login.NavigationEvent
import com.belrozo.videobox.login.model.AuthTypeUI
import com.belrozo.videobox.login.model.AutoLogoffInfo
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import us.zoom.videomeetings.R

class LoginViewModel(
    private val context: Context? = null,
    private val callback: LoginUiCallback? = null,
    private val loginUseCase: LoginUseCase = LoginUseCase()
) : ViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    // Channels keep an event until it is collected, so one sent before the screen starts is not lost.
    private val eventChannel = Channel<LoginEvent>(Channel.BUFFERED)
    val events: Flow<LoginEvent> = eventChannel.receiveAsFlow()
    private val navigation = Channel<NavigationEvent>(Channel.BUFFERED)

    private var launchArgs: Bundle? = null

    fun handleIntent(intent: Intent) {
        launchArgs = intent.extras
        _uiState.update {
            it.copy(
                email = intent.getStringExtra("login_account").orEmpty(),
                snsType = intent.getIntExtra("login_sns_type", 102),
                supportedTypes = intent.getIntExtra("support_login_type", 0),
                authType = intent.getIntExtra("support_default_type", 0)
            )
        }
    }

    fun uiState(): LoginUiState = _uiState.value

    fun stateFlow(): StateFlow<LoginUiState> = uiState

    fun navigationEvents(): Flow<NavigationEvent> = navigation.receiveAsFlow()

    fun launchArguments(): Bundle? = launchArgs

    fun loginAccount(): String? = launchArgs?.getString("login_account")

    fun snsType(): Int = _uiState.value.snsType

    // The selector is worth showing when it lists more than the password (see ZmLoginSelectorFragment).
    fun canShowAuthSelector(): Boolean {
        val state = _uiState.value
        return state.supportedTypes and (16 or if (state.snsType == 11) 4 else 8) != 0
    }

    fun showLoginType(type: AuthTypeUI, auto: Boolean) {
        _uiState.update { it.copy(previousType = it.currentType, currentType = type) }
        val args = Bundle(launchArgs ?: Bundle()).apply { putBoolean("auto_login_passkey", auto) }
        navigation.trySend(NavigationEvent.ShowLoginType(type, auto, args))
    }

    fun showLoginSelector() {
        _uiState.update {
            if (it.currentType == AuthTypeUI.LOGIN_SELECTOR) it
            else it.copy(previousType = it.currentType, currentType = AuthTypeUI.LOGIN_SELECTOR)
        }
        navigation.trySend(NavigationEvent.ShowLoginSelector(launchArgs))
    }

    // Back over the selector returns to the screen below it, which becomes the current one; any
    // other back closes the host.
    fun onBack() {
        val state = _uiState.value
        val below = state.previousType
        if (state.currentType == AuthTypeUI.LOGIN_SELECTOR && below != null && below != AuthTypeUI.LOGIN_SELECTOR) {
            _uiState.update { it.copy(currentType = below) }
            navigation.trySend(NavigationEvent.GoBack)
        } else {
            navigation.trySend(NavigationEvent.Finish)
        }
    }

    fun onEmailChanged(email: String) {
        _uiState.update { it.copy(email = email, loginEnabled = email.isNotBlank(), hasError = false, errorMessage = null) }
    }

    fun setEmail(email: String) = onEmailChanged(email)

    fun setErrorMessage(message: CharSequence?) {
        _uiState.update { it.copy(hasError = message != null, errorMessage = message) }
    }

    fun setAutoLogoff(info: AutoLogoffInfo) {
        _uiState.update { it.copy(autoLogoffInfo = info, snsType = if (info.snsType != 0) info.snsType else it.snsType) }
    }

    fun setLoginType(type: Int) {
        _uiState.update { it.copy(snsType = type) }
    }

    // A cached sign-in needs the account service's saved session; without one nobody is signed in again.
    fun autoLogin() {
        ZmLog.i(TAG, "autoLogin: no saved session")
    }

    // The account saved by the last password sign-in fills an empty entry.
    fun loadCachedState() {
        val ctx = context ?: return
        if (_uiState.value.email.isNotEmpty()) return
        val saved = ZoomUserInfoStorage.getInstance()?.savedAccount() ?: return
        val account = EncryptionUtils.decryptString(ctx, saved, ctx.packageName)
        if (account.isNotEmpty()) setEmail(account)
    }

    fun prepare() {
        _uiState.update {
            it.copy(hint = context?.getString(R.string.zm_signin_email_hint), canShowInput = true, showInternationalPanel = true)
        }
    }

    fun checkState() {
        _uiState.update { it.copy(loginEnabled = it.email.isNotBlank()) }
    }

    // No workspace restricts the sign-in types here, so the entry stays as it is.
    fun applyRestrictions() {
        _uiState.update { it.copy(isInputHidden = false) }
    }

    fun onSwitchAccountClick() {
        eventChannel.trySend(LoginEvent.SwitchAccount)
    }

    fun onLoginClick() {
        val email = _uiState.value.email.trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            eventChannel.trySend(LoginEvent.ShowError.Text(context?.getString(R.string.zm_signin_invalid_email) ?: email))
            return
        }
        eventChannel.trySend(LoginEvent.HideError)
        callback?.showAuthorizing(true)
        viewModelScope.launch { report(loginUseCase.checkLoginTypes(email)) }
    }

    fun onFingerprintLogin(account: String, password: String) {
        callback?.showAuthorizing(true)
        viewModelScope.launch { report(loginUseCase.login(password)) }
    }

    fun onLoginError(code: Int) {
        eventChannel.trySend(LoginEvent.ShowError.Formatted(code, null, null))
    }

    fun onCheckLoginTypesDone(result: Int, supportLoginType: Int, defaultLoginType: Int, link: String?) {
        eventChannel.trySend(LoginEvent.SetConnecting(false))
        when {
            result != 0 -> eventChannel.trySend(LoginEvent.ShowError.Formatted(result, link, null))
            supportLoginType == 0 -> eventChannel.trySend(LoginEvent.NoLoginMethod)
            else -> {
                callback?.beforeShowLoginUI(true)
                val state = _uiState.value
                eventChannel.trySend(LoginEvent.NavigateToLoginType(state.snsType, supportLoginType, defaultLoginType, state.email))
            }
        }
    }

    fun onInitConfigReady() = prepare()

    private fun report(result: LoginUseCase.LoginResult) {
        when (result) {
            is LoginUseCase.LoginResult.LoginFailure -> callback?.onAuthFailed(result.message)
            is LoginUseCase.LoginResult.LoginError -> {
                callback?.showAuthorizing(false)
                eventChannel.trySend(LoginEvent.ShowError.Raw(result.error))
            }
            is LoginUseCase.LoginResult.Success -> callback?.showAuthorizing(false)
            LoginUseCase.LoginResult.Loading -> Unit
        }
    }

    private companion object {
        const val TAG = "LoginViewModel"
    }
}
