// Stands in for a missing part of the meeting SDK: the tabs of the team-chat home, with their keys and names.
package us.zoom.zimmsg.teamchat.tab.def

import androidx.annotation.StringRes
import us.zoom.videomeetings.R

enum class MMCLTabItemDef(private val key: String, @StringRes private val nameRes: Int) {
    ALL("All", R.string.zm_mm_tab_all_chats),
    CHANNELS("Channels", R.string.zm_mm_tab_channels),
    MEETING_CHATS("Meeting chats", R.string.zm_mm_tab_meeting_chats),
    APPS("Apps", R.string.zm_mm_tab_apps),
    STARRED("Starred", R.string.zm_mm_tab_starred),
    DRAFTS("Drafts", R.string.zm_mm_tab_drafts),
    REMINDERS("Reminders", R.string.zm_mm_lbl_group_reminders_285622),
    SENT("Sent", R.string.zm_mm_tab_sent),
    SHARED_SPACES("Shared spaces", R.string.zm_mm_tab_shared_spaces),
    FILES("Files", R.string.zm_mm_tab_files),
    MORE("More", R.string.zm_mm_tab_more);

    fun tabKey(): String = key

    @StringRes fun tabNameRes(): Int = nameRes

    // The tab-reorder screen knows a tab by its id and its definition.
    val id: String get() = key
    val tab: MMCLTabItemDef get() = this

    companion object {
        fun fromId(key: String): MMCLTabItemDef? = entries.firstOrNull { it.key == key }
    }
}
