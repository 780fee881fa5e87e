// Stands in for a missing part of the meeting SDK: the participant list header's buttons and its open "more" menu.
package us.zoom.proguard

data class PListHeaderState(
    val hasInvite: Boolean = false,
    val hasClose: Boolean = false,
    val hasMore: Boolean = false,
    val moreMenu: SingleItemDisplayInfo? = null,
)
