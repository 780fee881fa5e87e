// Stands in for a missing part of the meeting SDK: whether the user may open a chat session, and why not.
package us.zoom.proguard

object SessionLimitHelper {
    // Only a signed-in messenger opens sessions.
    fun isAllowed(sessionId: String): Boolean = MessengerProvider.getZoomMessenger() != null

    fun getLimitReason(sessionId: String): String? = if (isAllowed(sessionId)) null else "Chat is not available"
}
