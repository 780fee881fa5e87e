// Stands in for a missing part of the meeting SDK: the push service (no push service here); its logging hooks write to the log.
package com.belrozo.videobox

import us.zoom.proguard.ZmLog

object ZMFirebaseMessagingService {
    @JvmStatic fun logWarn(tag: String, message: String?) = ZmLog.w(tag, message)
    @JvmStatic fun logError(tag: String, message: String?) = ZmLog.e(tag, message)
    @JvmStatic fun logInfo(tag: String, message: String?) = ZmLog.i(tag, message)
    @JvmStatic fun logDebug(tag: String, message: String?) = ZmLog.d(tag, message)
}
