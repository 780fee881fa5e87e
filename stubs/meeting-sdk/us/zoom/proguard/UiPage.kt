// Stands in for a missing part of the meeting SDK: a loaded page of list items.
package us.zoom.proguard

class UiPage<T>(val list: List<T>, val loadMore: Boolean) {
    operator fun component1(): List<T> = list

    operator fun component2(): Boolean = loadMore
}
