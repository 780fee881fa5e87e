package com.garrabex.features.ui.live

import com.garrabex.core.remote.ApiResult
import com.garrabex.core.remote.NetworkModule
import com.garrabex.core.remote.SafeCall

/**
 * The meeting tokens the backend signs for the signed-in student: the start token of the meeting
 * SDK for one meeting, and the access token for joining without a meeting-service sign-in. Null
 * when the backend refuses or cannot be reached.
 */
object ZoomTokenProvider {

    suspend fun fetchJwt(meetingNo: String): String? = fetch(meetingNo, "jwt")

    suspend fun fetchAccessToken(): String? = fetch(null, "accessToken")

    private suspend fun fetch(meetingNo: String?, field: String): String? {
        val data = (SafeCall.call { NetworkModule.api.getMeetingToken(meetingNo) } as? ApiResult.Success)?.data
        return data?.get(field)?.takeUnless { it.isJsonNull }?.asString
    }
}
