// Stands in for a missing part of the meeting SDK: the engine's deep-link callback hub; it keeps the listeners and passes on what it is told.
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

    // The engine's callbacks, which fan out to a copy of the listeners (they may remove themselves).
    fun OnJoinRequestCallback(reqId: String?, result: Int) = listeners.toList().forEach { it.onJoinRequestCallback(reqId, result) }
    fun OnJoinRequestV2Callback(reqId: String?, result: Int, blockReason: Int) =
        listeners.toList().forEach { it.onJoinRequestV2Callback(reqId, result, blockReason) }
    fun OnInviteLinkCreated(link: String?, ttl: Long, result: Int) = listeners.toList().forEach { it.onInviteLinkCreated(link, ttl, result) }
    fun OnDecodeCallback(requestId: String?, link: String?, sessionId: String?, errorCode: Int) =
        decodeListeners.toList().forEach { it.onDecodeCallback(requestId, link, sessionId, null, 0, null, 0, errorCode, false, null, 0) }

    companion object {
        private val instance = DeepLinkV2ManagerUI()
        @JvmStatic fun getInstance(): DeepLinkV2ManagerUI = instance
    }
}
