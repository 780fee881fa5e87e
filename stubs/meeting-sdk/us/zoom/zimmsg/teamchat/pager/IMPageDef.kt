// Stands in for a missing part of the meeting SDK: the pages the team-chat pager can go back to.
package us.zoom.zimmsg.teamchat.pager

import us.zoom.zimmsg.teamchat.sent.MMRecentSentMessagesFragment

enum class IMPageDef(private val target: PageTarget) {
    PAGE_SENT(PageTarget("Sent") { MMRecentSentMessagesFragment() });

    class PageInfo(private val target: PageTarget) {
        fun getTarget(): PageTarget = target
    }

    fun getPageInfo(): PageInfo = PageInfo(target)
}
