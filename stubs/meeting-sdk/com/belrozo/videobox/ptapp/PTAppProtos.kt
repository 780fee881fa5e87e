// Stands in for a missing part of the meeting SDK: the app engine's messages that the present files read.
package com.belrozo.videobox.ptapp

class PTAppProtos private constructor() {
    // A web-view action sent by the engine; the engine that would fill it is absent, so it holds nothing.
    class UnifyWebViewActionProto private constructor() {
        companion object {
            @JvmStatic fun parseFrom(data: ByteArray?): UnifyWebViewActionProto = UnifyWebViewActionProto()
        }
    }

    // A speed-dial contact; the builder keeps what the caller sets.
    class UCSDialContactProto private constructor(val jid: String?, val name: String?) {
        class Builder {
            private var jid: String? = null
            private var name: String? = null
            fun setJid(v: String?) = apply { jid = v }
            fun setName(v: String?) = apply { name = v }
            fun build() = UCSDialContactProto(jid, name)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    // The speed-dial list sent to and from the engine; the builder keeps the contacts added.
    class UCSDialContactListProto private constructor(val contactListList: List<UCSDialContactProto>) {
        val contactListCount: Int get() = contactListList.size

        class Builder {
            private val contacts = mutableListOf<UCSDialContactProto>()
            fun addAllContactList(v: Iterable<UCSDialContactProto>) = apply { contacts.addAll(v) }
            fun build() = UCSDialContactListProto(contacts.toList())
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}
