// Stands in for a missing part of the meeting SDK: a tab of the team-chat home, known by its key.
package us.zoom.proguard

interface HomeTab {
    fun getTabKey(): String
}
