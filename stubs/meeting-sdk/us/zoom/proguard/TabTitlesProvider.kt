// Stands in for a missing part of the meeting SDK: the titles of a group of navigation tabs, and whether the group is shown.
package us.zoom.proguard

interface TabTitlesProvider {
    fun getTabTitleResIds(): List<Int>
    fun isEnabled(): Boolean
}
