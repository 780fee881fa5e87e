package com.garrabex.features.ui.player

import androidx.media3.common.C
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

/**
 * Retries network failures as media3 does, but gives up at once on an HTTP 4xx answer: an expired
 * or refused stream token does not turn good by asking again.
 */
class PlaybackLoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        val cause = loadErrorInfo.exception as? HttpDataSource.InvalidResponseCodeException
        if (cause != null && cause.responseCode in 400..499) return C.TIME_UNSET
        return super.getRetryDelayMsFor(loadErrorInfo)
    }
}
