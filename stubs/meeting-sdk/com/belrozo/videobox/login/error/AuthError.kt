// Stands in for a missing part of the meeting SDK: a sign-in error with its kind, result code and message.
package com.belrozo.videobox.login.error

data class AuthError(val type: ErrorType, val code: Long, val message: String? = null) {
    enum class ErrorType { GENERAL, PASSWORD_EXPIRED, OTP_REQUIRED, OTP_NOTIFY_REQUIRED, INCOMPATIBLE_CLIENT }
}
