// Stands in for a missing part of the meeting SDK: a list entry that its chat-list filters can key and sort.
package us.zoom.proguard

interface FilterItem<out K> {
    fun getKey(): K

    // True when nothing in the entry changed since it was last shown.
    fun isUnchanged(): Boolean
}
