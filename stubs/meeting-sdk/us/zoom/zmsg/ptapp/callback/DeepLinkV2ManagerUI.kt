// Stands in for a missing part of the meeting SDK: the engine's deep-link callback hub; it keeps the listeners; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback

class DeepLinkV2ManagerUI private constructor() {
    open class DeepLinkV2ManagerUIListener {
        open fun onJoinRequestCallback(reqId: String?, result: Int) {}
        open fun onJoinRequestV2Callback(reqId: String?, result: Int, blockReason: Int) {}
        open fun onInviteLinkCreated(link: String?, ttl: Long, result: Int) {}
    }

    fun interface IDeepLinkV2ManagerUIDecodeListener {
        fun onDecodeCallback(
            requestId: String?, link: String?, sessionId: String?, messageId: String?, serverTime: Long,
            threadId: String?, threadTime: Long, errorCode: Int, isContactLink: Boolean, linkId: String?, roomFlags: Long
        )
    }

    private val listeners = mutableListOf<DeepLinkV2ManagerUIListener>()
    private val decodeListeners = mutableListOf<IDeepLinkV2ManagerUIDecodeListener>()

    fun addListener(l: DeepLinkV2ManagerUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: DeepLinkV2ManagerUIListener) { listeners.remove(l) }
    fun addDecodeListener(l: IDeepLinkV2ManagerUIDecodeListener) { if (l !in decodeListeners) decodeListeners.add(l) }
    fun removeDecodeListener(l: IDeepLinkV2ManagerUIDecodeListener) { decodeListeners.remove(l) }

    companion object {
        private val instance = DeepLinkV2ManagerUI()
        @JvmStatic fun getInstance(): DeepLinkV2ManagerUI = instance
    }
}
