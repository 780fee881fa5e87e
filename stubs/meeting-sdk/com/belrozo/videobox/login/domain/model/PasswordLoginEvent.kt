// Stands in for a missing part of the meeting SDK: the one-time events of the password sign-in screen.
package com.belrozo.videobox.login.domain.model

sealed class PasswordLoginEvent {
    object Done : PasswordLoginEvent()
    object PasswordExpired : PasswordLoginEvent()
    object Default : PasswordLoginEvent()
    object LoginSucceeded : PasswordLoginEvent()
    object Secondary : PasswordLoginEvent()
    data class LoginFailed(val message: String?) : PasswordLoginEvent()
}
