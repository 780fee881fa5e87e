// Stands in for a missing part of the meeting SDK: what a chat session allows its user.
package us.zoom.proguard

class SessionInfo(val sessionId: String, private val groupAccess: Boolean, private val threadAccess: Boolean) {
    fun hasGroupAccess(): Boolean = groupAccess

    fun hasThreadAccess(): Boolean = threadAccess
}
