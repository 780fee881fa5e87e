// Stands in for a missing part of the meeting SDK: who is in one occurrence of a meeting.
package us.zoom.proguard

data class OccurrenceInfo(val joinerCount: Int, val joiners: List<String> = emptyList()) {
    // A joiner as the list's avatar row shows it: no picture file, so the initials of the name.
    class Joiner(private val name: String) {
        fun avatarName(): String = ""
        fun displayName(): String = AvatarUtils.getInitials(name)
    }

    // The first max joiners, and how many are in the meeting in all.
    fun joiners(max: Int): List<Joiner> = joiners.take(max).map { Joiner(it) }
    fun joinerCount(max: Int): Int = maxOf(joinerCount, joiners.size)
    val isVisible: Boolean get() = joinerCount > 0 || joiners.isNotEmpty()
}
