// Stands in for a missing part of the meeting SDK: turns a sign-in result code into an error with a readable message.
// The engine's table of result codes is absent; the one code the screens name is 102, an expired password
// (LoginViewFragment.setPasswordExpired), and every other code is a general error.
package com.belrozo.videobox.login.error

import android.content.Context
import us.zoom.videomeetings.R

object AuthErrorMapper {
    fun map(errorCode: Long): AuthError.ErrorType =
        if (errorCode == 102L) AuthError.ErrorType.PASSWORD_EXPIRED else AuthError.ErrorType.GENERAL

    fun map(errorCode: Long, context: Context, snsType: Int): AuthError =
        AuthError(map(errorCode), errorCode, context.getString(R.string.zm_signin_failed_with_code, errorCode))
}
