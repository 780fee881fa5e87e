// Stands in for a missing part of the meeting SDK: the meeting engine's events that a listener may take.
package com.belrozo.videobox.conference.jni

import com.belrozo.videobox.confapp.ConfAppProtos

interface IZmConfCallback {
    fun onConfStatusChanged2(cmd: Int, ret: Long): Boolean = false

    fun onClosedCaptionMessageReceived(msgID: String?, content: String?, time: Long): Boolean = false

    fun onLiveTranscriptionClosedCaptionMessageReceived(message: ConfAppProtos.CCMessage?, type: Int): Boolean = false
}
