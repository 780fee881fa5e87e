// Stands in for a missing part of the meeting SDK: whether a team-chat tab is the one shown.
package us.zoom.proguard

interface TabState {
    fun activeCondition(): () -> Boolean
}
