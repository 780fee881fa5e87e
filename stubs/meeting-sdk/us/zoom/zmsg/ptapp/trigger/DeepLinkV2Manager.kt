// Stands in for a missing part of the meeting SDK: the engine's deep-link manager, which sends nothing and knows no link here.
package us.zoom.zmsg.ptapp.trigger

class DeepLinkV2Manager {
    fun decodeLink(link: String?): String = ""
    fun isZoomLink(link: String?): Boolean = false
    fun isExternalInviteLink(link: String?): Boolean = false
    fun sendResetInviteLinkRequest(sessionId: String?, ttl: Long): String = ""
    fun sendJoinRequest(sessionId: String?): String = ""
    fun sendJoinRequestV2(sessionId: String?, linkId: String?, privilegeType: Int, accountTrusted: Boolean): String = ""
    fun sendExternalInviteJoinRequest(uuid: String?, sessionId: String?, linkId: String?): String = ""
    fun approveJoinRequest(sessionId: String?, userJid: String?, serverTime: Long): String = ""
    fun sendExternalInviteLinkRequest(sessionId: String?, ttl: Long): String = ""
}
