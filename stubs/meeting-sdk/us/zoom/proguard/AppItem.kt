// Stands in for a missing part of the meeting SDK: an app that has, or had, access to the meeting, with its access status (AanStatusType).
package us.zoom.proguard

class AppItem(private val appInfo: ZmAanItemUiCell.AppInfo, val statusType: Int) : ZmAanItemUiCell {
    override fun appInfo() = appInfo

    override fun header(): ZmAanItemUiCell.Header? = null
}
