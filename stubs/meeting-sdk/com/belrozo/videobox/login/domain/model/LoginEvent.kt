// Stands in for a missing part of the meeting SDK: the one-time events of the one-time code sign-in screen.
package com.belrozo.videobox.login.domain.model

sealed class LoginEvent {
    object LoginSucceeded : LoginEvent()
    data class ShowLoginError(val message: String) : LoginEvent()
    data class ShowError(val errorCode: Int) : LoginEvent()
    object CodeSent : LoginEvent()
    object NavigateBack : LoginEvent()
    object ResendCode : LoginEvent()
}
