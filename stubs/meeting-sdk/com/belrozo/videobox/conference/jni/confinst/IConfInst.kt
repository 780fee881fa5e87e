// Stands in for a missing part of the meeting SDK: one meeting instance of the engine.
package com.belrozo.videobox.conference.jni.confinst

import com.belrozo.videobox.confapp.ConfAppProtos

interface IConfInst {
    val closedCaptionMessageCount: Int

    fun getCCMessageAt(index: Int): ConfAppProtos.CCMessage?
}
