// Stands in for a missing part of the meeting SDK: one user on the host's create-rooms page.
package us.zoom.proguard

data class BoUserItem(
    val userId: Long,
    val name: String = "",
    val userGUID: String = "",
    val isHost: Boolean = false,
    val isCoHost: Boolean = false,
)
