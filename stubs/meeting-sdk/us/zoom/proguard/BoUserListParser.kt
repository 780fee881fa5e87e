// Stands in for a missing part of the meeting SDK: reads the engine's list of a room's users.
package us.zoom.proguard

object BoUserListParser {
    fun parseBoUsers(users: List<BoUserItem>): List<BoUserItem> = users.distinctBy { it.userId }
}
