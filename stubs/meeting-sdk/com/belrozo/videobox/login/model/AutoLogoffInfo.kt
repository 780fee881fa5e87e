// Stands in for a missing part of the meeting SDK: why and for whom the last session was signed out.
package com.belrozo.videobox.login.model

import java.io.Serializable

data class AutoLogoffInfo(
    val type: Int,
    val minutes: Int = 0,
    val errorCode: Int = 0,
    val userName: String? = null,
    val snsType: Int = 0,
    val ssoVanityURL: String? = null
) : Serializable
