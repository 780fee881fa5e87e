// Stands in for a missing part of the meeting SDK: receives the engine's passkey sign-in options.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.PTAppProtos

interface PasskeyAuthOptionsListener {
    fun onGetPasskeyAuthOptionsDone(proto: PTAppProtos.PasskeyAssertionResultProto)
}
