// Stands in for a missing part of the meeting SDK: the chat deep-link repository that DeepLinkRepositoryImpl implements.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos

interface DeepLinkRepository {
    val isDeepLinkEnabled: Boolean
    val isDeepLinkPhase3Enabled: Boolean
    fun removeSinkChatProtListener(listener: SinkChatProtListener?)
    fun addSinkChatProtListener(listener: SinkChatProtListener?)
    fun decodeLink(link: String?): String?
    fun openDeepLink(link: String?)
    fun sendResetInviteLinkRequest(sessionId: String, ttl: Long)
    fun joinRequest(sessionId: String, callback: ResultCallback<Int>)
    fun isZoomLink(link: String): Boolean
    fun joinRequestV2(sessionId: String, linkId: String?, privilegeType: Int, accountTrusted: Boolean, callback: BlockResultCallback<Int, Int>)
    fun decodeDeepLink(deeplink: String, callback: ResultCallback<String>)
    fun approveJoinRequest(sessionId: String, userJid: String, serverTime: Long, callback: ResultCallback<Int>)
    fun resetInviteLink(sessionId: String, ttl: Long)
    fun externalInviteJoinRequest(uuid: String, sessionId: String, linkId: String, callback: ResultCallback<Int>)
    suspend fun fetchPreviewGroupInfo(groupId: String?): IMProtos.PrevewGroupInfo?
    suspend fun fetchPreviewGroupInfoWithLink(groupId: String?, linkId: String?): IMProtos.PrevewGroupInfo?
    suspend fun waitForGroupJoining(groupId: String?, timeout: Long): Boolean
    fun isConnectionGood(): Boolean
    fun isInGroup(groupId: String?): Boolean
    fun isExternalInviteLink(link: String): Boolean
}
