// Stands in for a missing part of the meeting SDK: the item type of a list page that has no filter.
package us.zoom.proguard

// Such a page lists no filterable items, so a filter state has no key.
class FilterState : FilterItem<Nothing> {
    override fun getKey(): Nothing = throw UnsupportedOperationException("a filter state has no key")

    override fun isUnchanged(): Boolean = true
}
