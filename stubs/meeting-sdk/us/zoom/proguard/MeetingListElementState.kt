// Stands in for a missing part of the meeting SDK: a pre-meeting list element with its main action.
package us.zoom.proguard

class MeetingListElementState(private val mainItem: MoreOption = MoreOption()) {
    fun mainItem(): MoreOption = mainItem
}
