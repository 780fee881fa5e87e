// Stands in for a missing part of the meeting SDK: the sort data of navigation items and their order.
package us.zoom.proguard

class NavigationSortData(val uniqueId: String, var priority: Int) {
    override fun toString(): String = "$uniqueId:$priority"
}

object NavigationSortDataFactory {
    fun create(item: NavigationItem): NavigationSortData =
        NavigationSortData(item.uniqueId(), item.config().sortStrategy.priority())
}

/** Higher priority first; equal priorities by id, so two items never compare equal. */
class NavigationItemComparator : Comparator<NavigationItem> {
    override fun compare(o1: NavigationItem, o2: NavigationItem): Int {
        val byPriority = compareValues(o2.config().sortStrategy.priority(), o1.config().sortStrategy.priority())
        return if (byPriority != 0) byPriority else o1.uniqueId().compareTo(o2.uniqueId())
    }
}
