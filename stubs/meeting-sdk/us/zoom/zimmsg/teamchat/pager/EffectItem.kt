// Stands in for a missing part of the meeting SDK: a navigation effect that a team-chat page asks its home to carry out.
package us.zoom.zimmsg.teamchat.pager

import androidx.fragment.app.Fragment

data class EffectItem(val content: String, val metaTag: String, val function: () -> Fragment?, val target: PageTarget)
