// Stands in for a missing part of the meeting SDK: the pre-meeting list repository interface.
package us.zoom.proguard

interface MeetingListRepository {
    fun refreshMeetingListStatus()
    fun onTransferMeetingRefreshed(transferMeetingItems: List<CrossBannerItem>)
    fun setLoaded(loaded: Boolean)
    fun refreshOnLogin()
    fun clear()
}
