// Stands in for a missing part of the meeting SDK: the phone engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class PhoneProtos private constructor() {
    // The SMS that a URL action opens; the engine that would fill it is absent, so it holds nothing.
    class CmmPBXUrlActionSMSParamProto private constructor() {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): CmmPBXUrlActionSMSParamProto = CmmPBXUrlActionSMSParamProto()
        }
    }
}
