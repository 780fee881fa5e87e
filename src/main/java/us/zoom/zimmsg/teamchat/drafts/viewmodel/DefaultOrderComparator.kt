/*
 * Orders draft items by scheduled time, earliest first, using the standard natural ordering of
 * that value.
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import us.zoom.proguard.DraftItem

class DefaultOrderComparator : java.util.Comparator<DraftItem> {
    override fun compare(o1: DraftItem, o2: DraftItem): Int {
        return compareValues(o1.scheduledTime, o2.scheduledTime)
    }
}
