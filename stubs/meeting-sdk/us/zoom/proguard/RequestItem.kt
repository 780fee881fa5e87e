// Stands in for a missing part of the meeting SDK: an app's pending request for access to the meeting; its details sheet leads with approving it.
package us.zoom.proguard

class RequestItem(private val appInfo: ZmAanItemUiCell.AppInfo, val requesterName: String, private val approveTitle: String) : ZmAanItemUiCell {
    override fun appInfo() = appInfo

    override fun header() = ZmAanItemUiCell.Header(approveTitle, us.zoom.videomeetings.R.drawable.icon_aan_forward)
}
