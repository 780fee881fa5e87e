// Stands in for a missing part of the meeting SDK: the account sign-in service. The account service that would
// check a password or passkey is absent, so every sign-in is refused; engine result codes are read as given.
// A service answers after the request's turn of the main thread, so the refusal comes in a later turn too.
package us.zoom.proguard

import com.belrozo.videobox.login.error.AuthError
import com.belrozo.videobox.login.error.AuthErrorMapper
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.yield

class LoginUseCase {
    sealed class LoginResult {
        object Loading : LoginResult()
        data class Success(val code: Int = 0) : LoginResult()
        data class LoginError(val error: AuthError) : LoginResult()
        data class LoginFailure(val message: String?) : LoginResult()
    }

    sealed class PasskeyAuthResult {
        data class Success(val value: PTAppProtos.PasskeyAssertionResultProto) : PasskeyAuthResult()
        data class Failure(val message: String?) : PasskeyAuthResult()
    }

    suspend fun login(password: String): LoginResult = refused()

    suspend fun loginWithPasskey(params: PTAppProtos.PasskeySigninParamsProto): LoginResult = refused()

    // The engine's options are handed on to the system credential step as they came.
    suspend fun loginWithPasskeyOptions(proto: PTAppProtos.PasskeyAssertionResultProto): PasskeyAuthResult =
        PasskeyAuthResult.Success(proto)

    suspend fun isPasskeyAvailable(): Boolean = false

    // A login event's result: 0 is a finished sign-in, any other code an error of that code.
    suspend fun processLoginEvent(result: Long): LoginResult =
        if (result == 0L) LoginResult.Success(0) else LoginResult.LoginError(AuthError(AuthErrorMapper.map(result), result))

    // Which sign-in types an account has, and sending or checking a one-time code, are the account service's too.
    suspend fun checkLoginTypes(account: String): LoginResult = refused()

    suspend fun sendCode(account: String?, snsType: Int, countryCode: String, phoneCode: String): LoginResult =
        refused()

    suspend fun loginWithCode(code: String): LoginResult = refused()

    private suspend fun refused(): LoginResult {
        yield()
        return LoginResult.LoginFailure(NO_SERVICE)
    }

    private companion object {
        const val NO_SERVICE = "The account service is not available."
    }
}
