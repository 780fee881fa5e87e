// Stands in for a missing part of the meeting SDK: reads the sign-in types an account supports (bit flags:
// 4 number code, 8 one-time passcode, 16 passkey; password is always offered).
package com.belrozo.videobox.util

import com.belrozo.videobox.login.model.AuthTypeUI

object ZmLoginUtils {
    @JvmStatic fun isLoginTypeSupported(supportedTypes: Int, type: Int): Boolean = supportedTypes and type != 0

    // The account's default type when it is supported, else the password screen.
    @JvmStatic fun getAuthTypeUI(authType: Int, supportedTypes: Int): AuthTypeUI = when {
        !isLoginTypeSupported(supportedTypes, authType) -> AuthTypeUI.PASSWORD_LOGIN
        authType == 16 -> AuthTypeUI.PASSKEY_LOGIN
        authType == 4 || authType == 8 -> AuthTypeUI.GENERAL_CODE_LOGIN
        else -> AuthTypeUI.PASSWORD_LOGIN
    }
}
