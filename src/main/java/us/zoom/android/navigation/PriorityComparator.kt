/*
 * Orders NavigationSortData by descending priority, because compareValues gets o2 before o1 so
 * larger values sort first.
 */
package us.zoom.android.navigation

import us.zoom.proguard.NavigationSortData

/**
 * 按优先级排序：值大排在前面，优先级高
 */
internal class PriorityComparator(): Comparator<NavigationSortData> {
    override fun compare(o1: NavigationSortData, o2: NavigationSortData): Int {
        return compareValues(o2.priority, o1.priority)
    }
}
