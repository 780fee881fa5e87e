// Stands in for a missing part of the meeting SDK: what the password sign-in screen shows.
package us.zoom.proguard

import com.belrozo.videobox.login.error.AuthError

data class PasswordLoginState(
    val password: String = "",
    val loading: Boolean = false,
    val error: AuthError? = null,
    val passwordVisible: Boolean = false
)
