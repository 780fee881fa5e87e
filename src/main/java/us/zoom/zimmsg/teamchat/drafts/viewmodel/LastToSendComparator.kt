/*
 * Orders draft items by scheduled time, latest first, by swapping the comparison arguments.
 */
package us.zoom.zimmsg.teamchat.drafts.viewmodel

import us.zoom.proguard.DraftItem

class LastToSendComparator : java.util.Comparator<DraftItem> {
    override fun compare(o1: DraftItem, o2: DraftItem): Int {
        return compareValues(o2.scheduledTime, o1.scheduledTime)
    }
}
