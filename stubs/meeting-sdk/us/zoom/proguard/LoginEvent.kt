// Stands in for a missing part of the meeting SDK: the one-time events of the account entry screen.
package us.zoom.proguard

import com.belrozo.videobox.login.error.AuthError

sealed class LoginEvent {
    data class NavigateToLoginType(
        val snsType: Int,
        val supportLoginType: Int,
        val defaultLoginType: Int,
        val account: String?
    ) : LoginEvent()

    sealed class ShowError : LoginEvent() {
        data class Text(val message: CharSequence) : ShowError()
        data class Formatted(val code: Int, val link: String?, val detail: String?) : ShowError()
        data class Raw(val info: AuthError) : ShowError()
    }

    object HideError : LoginEvent()
    object Signup : LoginEvent()
    object Back : LoginEvent()
    object WorkspaceSelector : LoginEvent()
    object SwitchAccount : LoginEvent()
    object NoLoginMethod : LoginEvent()
    object OtpLogin : LoginEvent()
    object AllowDevice : LoginEvent()
    data class IncompatibleClient(val errorCode: Long) : LoginEvent()
    object StartLogin : LoginEvent()
    object StopLogin : LoginEvent()
    object CancelLogin : LoginEvent()
    object ResetLogin : LoginEvent()
    object FinishLogin : LoginEvent()
    data class SetConnecting(val showing: Boolean) : LoginEvent()
}
