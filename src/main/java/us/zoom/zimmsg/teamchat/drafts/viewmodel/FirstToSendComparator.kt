/*
 * Orders draft items by scheduled time so the earliest scheduled item comes first; it compares the
 * same way as the default order.
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import us.zoom.proguard.DraftItem

class FirstToSendComparator : java.util.Comparator<DraftItem> {
    override fun compare(o1: DraftItem, o2: DraftItem): Int {
        return compareValues(o1.scheduledTime, o2.scheduledTime)
    }
}
