// Stands in for a missing part of the meeting SDK: a page of the team-chat pager: its name and how it is made.
package us.zoom.zimmsg.teamchat.pager

import androidx.fragment.app.Fragment

class PageTarget(private val name: String, private val creator: () -> Fragment?) {
    fun getName(): String = name

    fun getCreator(): () -> Fragment? = creator
}
