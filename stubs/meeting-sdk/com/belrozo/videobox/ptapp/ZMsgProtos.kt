// Stands in for a missing part of the meeting SDK: the messenger engine's messages that the present files build.
package com.belrozo.videobox.ptapp

class ZMsgProtos private constructor() {
    class FontStyle
    class AtInfoList

    // What the compose box of a chat app holds; the builder keeps what the caller sets.
    class ChatAppComposeContext private constructor(b: Builder) {
        val content = b.content
        val compose = b.compose
        val selectedCompose = b.selectedCompose

        // The engine that would read the bytes is absent, so nothing is encoded.
        fun toByteArray(): ByteArray = ByteArray(0)

        class Builder {
            internal var content = ""
            internal var compose = ""
            internal var selectedCompose = ""
            private var fontStyles = mutableMapOf<String, FontStyle>()
            private var atInfoLists = mutableMapOf<String, AtInfoList>()
            fun setContent(v: String) = apply { content = v }
            fun setCompose(v: String) = apply { compose = v }
            fun setSelectedCompose(v: String) = apply { selectedCompose = v }
            fun setComposeFontStyle(v: FontStyle) = apply { fontStyles["compose"] = v }
            fun setContentFontStyle(v: FontStyle) = apply { fontStyles["content"] = v }
            fun setSelectedComposeFontStyle(v: FontStyle) = apply { fontStyles["selected"] = v }
            fun setComposeAtInfoList(v: AtInfoList) = apply { atInfoLists["compose"] = v }
            fun setContentAtInfoList(v: AtInfoList) = apply { atInfoLists["content"] = v }
            fun setSelectedComposeAtInfoList(v: AtInfoList) = apply { atInfoLists["selected"] = v }
            fun build() = ChatAppComposeContext(this)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}
