// Stands in for a missing part of the meeting SDK: the one-time events of the passkey sign-in screen.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos

sealed class PasskeyLoginEvent {
    object Done : PasskeyLoginEvent()
    object Default : PasskeyLoginEvent()
    data class Error(val message: String?) : PasskeyLoginEvent()
    data class AuthOptions(val assertionResult: PTAppProtos.PasskeyAssertionResultProto) : PasskeyLoginEvent()
    data class LoginResultCode(val result: Int) : PasskeyLoginEvent()
}
