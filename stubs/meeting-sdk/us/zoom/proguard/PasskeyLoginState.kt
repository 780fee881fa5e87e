// Stands in for a missing part of the meeting SDK: what the passkey sign-in screen shows.
package us.zoom.proguard

import com.belrozo.videobox.login.error.AuthError

data class PasskeyLoginState(val loading: Boolean = false, val error: AuthError? = null)
