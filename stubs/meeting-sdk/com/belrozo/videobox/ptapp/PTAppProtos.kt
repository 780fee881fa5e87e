// Stands in for a missing part of the meeting SDK: the app engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class PTAppProtos private constructor() {
    // A web-view action sent by the engine; the engine that would fill it is absent, so it holds nothing.
    class UnifyWebViewActionProto private constructor() {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): UnifyWebViewActionProto = UnifyWebViewActionProto()
        }
    }
}
