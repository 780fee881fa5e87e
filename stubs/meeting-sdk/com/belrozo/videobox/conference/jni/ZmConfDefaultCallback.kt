// Stands in for a missing part of the meeting SDK: receives the meeting engine's events and hands each to the registered listeners.
package com.belrozo.videobox.conference.jni

import com.belrozo.videobox.confapp.ConfAppProtos
import java.util.concurrent.CopyOnWriteArrayList

class ZmConfDefaultCallback : IZmConfCallback {
    private val listeners = CopyOnWriteArrayList<IZmConfCallback>()

    fun registerOuterListener(listener: IZmConfCallback) {
        listeners.addIfAbsent(listener)
    }

    fun unregisterOuterListener(listener: IZmConfCallback) {
        listeners.remove(listener)
    }

    // An event counts as handled when any listener handled it.
    override fun onConfStatusChanged2(cmd: Int, ret: Long): Boolean =
        listeners.map { it.onConfStatusChanged2(cmd, ret) }.any { it }

    override fun onClosedCaptionMessageReceived(msgID: String?, content: String?, time: Long): Boolean =
        listeners.map { it.onClosedCaptionMessageReceived(msgID, content, time) }.any { it }

    override fun onLiveTranscriptionClosedCaptionMessageReceived(message: ConfAppProtos.CCMessage?, type: Int): Boolean =
        listeners.map { it.onLiveTranscriptionClosedCaptionMessageReceived(message, type) }.any { it }

    companion object {
        private val instance = ZmConfDefaultCallback()

        @JvmStatic fun getInstance(): ZmConfDefaultCallback = instance
    }
}
