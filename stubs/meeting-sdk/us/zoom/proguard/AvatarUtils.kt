// Stands in for a missing part of the meeting SDK: avatar helpers: the initials shown for a name.
package us.zoom.proguard

object AvatarUtils {
    // The first letters of the first two words, upper-cased ("Ada Lovelace" gives "AL").
    fun getInitials(name: String?): String =
        name.orEmpty().trim().split(Regex("\\s+")).filter { it.isNotEmpty() }.take(2)
            .joinToString("") { it.first().uppercase() }
}
