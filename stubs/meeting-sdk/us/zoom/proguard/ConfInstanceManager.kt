// Stands in for a missing part of the meeting SDK: the engine's meeting instances; without the engine the current one holds no captions.
package us.zoom.proguard

import com.belrozo.videobox.conference.jni.confinst.IConfInst
import com.belrozo.videobox.confapp.ConfAppProtos

class ConfInstanceManager private constructor() {
    private val current = object : IConfInst {
        override val closedCaptionMessageCount: Int = 0

        override fun getCCMessageAt(index: Int): ConfAppProtos.CCMessage? = null
    }

    fun getCurrentConfInst(): IConfInst = current

    companion object {
        private val instance = ConfInstanceManager()

        @JvmStatic fun getInstance(): ConfInstanceManager = instance
    }
}
