// Stands in for a missing part of the meeting SDK: the signed-in phone user (no phone engine: no user, not restricted).
package us.zoom.proguard

object PbxUserHelper {
    @JvmStatic fun isRestricted(): Boolean = false

    @JvmStatic fun getMyJid(): String? = null

    @JvmStatic fun getMyUserId(): String? = null
}
