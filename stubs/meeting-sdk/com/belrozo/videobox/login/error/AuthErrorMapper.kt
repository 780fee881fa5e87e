// Stands in for a missing part of the meeting SDK: turns a sign-in result code into an error with a readable message.
package com.belrozo.videobox.login.error

import android.content.Context
import us.zoom.videomeetings.R

object AuthErrorMapper {
    fun map(errorCode: Long, context: Context, snsType: Int): AuthError =
        AuthError(AuthError.ErrorType.GENERAL, errorCode, context.getString(R.string.zm_signin_failed_with_code, errorCode))
}
