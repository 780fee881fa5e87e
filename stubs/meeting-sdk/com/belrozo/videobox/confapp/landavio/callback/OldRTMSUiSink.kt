// Stands in for a missing part of the meeting SDK: the RTMS service's UI sink in the meeting; it turns the service's UI
// calls into events on the app-access UI's stream.
package com.belrozo.videobox.confapp.landavio.callback

import kotlinx.coroutines.CoroutineScope
import us.zoom.component.features.landavio.ZmAanUiMgr
import us.zoom.proguard.RtmsUiEvent
import us.zoom.videomeetings.R

class OldRTMSUiSink(private val scope: CoroutineScope) {
    fun notifyRtmsErrorToast(errorCode: Int) {
        ZmAanUiMgr.rtmsEvents.emit(scope, RtmsUiEvent.ToastRequested(R.string.zm_aan_rtms_toast_error_951407, errorCode))
    }
}
