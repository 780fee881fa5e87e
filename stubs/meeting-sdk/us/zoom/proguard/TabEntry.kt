// Stands in for a missing part of the meeting SDK: a team-chat tab as the sidebar settings keep it: its key, place and where it is pinned (1 tab bar, 0 more).
package us.zoom.proguard

data class TabEntry(val title: String, var index: Long, var pinType: Int) {
    // The tab-reorder screen reads the same fields as the tab's key, order and location.
    val key: String get() = title
    var order: Long
        get() = index
        set(value) { index = value }
    var location: Int
        get() = pinType
        set(value) { pinType = value }
}
