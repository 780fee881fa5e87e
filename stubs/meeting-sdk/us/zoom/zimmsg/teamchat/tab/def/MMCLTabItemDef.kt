// Stands in for a missing part of the meeting SDK: the tabs of the team-chat home, with their keys and names.
package us.zoom.zimmsg.teamchat.tab.def

import androidx.annotation.StringRes
import us.zoom.videomeetings.R

enum class MMCLTabItemDef(private val key: String, @StringRes private val nameRes: Int) {
    ALL("all", R.string.zm_mm_tab_all_chats),
    CHANNELS("channels", R.string.zm_mm_tab_channels),
    MEETING_CHATS("meeting_chats", R.string.zm_mm_tab_meeting_chats),
    APPS("apps", R.string.zm_mm_tab_apps),
    STARRED("starred", R.string.zm_mm_tab_starred),
    DRAFTS("drafts", R.string.zm_mm_tab_drafts),
    REMINDERS("reminders", R.string.zm_mm_lbl_group_reminders_285622),
    SENT("sent", R.string.zm_mm_tab_sent),
    SHARED_SPACES("shared_spaces", R.string.zm_mm_tab_shared_spaces),
    FILES("files", R.string.zm_mm_tab_files),
    MORE("more", R.string.zm_mm_tab_more);

    fun tabKey(): String = key

    @StringRes fun tabNameRes(): Int = nameRes
}
