// Stands in for a missing part of the meeting SDK: the sign-in screens the sign-in host can show.
package com.belrozo.videobox.login.model

enum class AuthTypeUI { PASSWORD_LOGIN, GENERAL_CODE_LOGIN, PASSKEY_LOGIN, LOGIN_SELECTOR }
