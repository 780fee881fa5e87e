// Stands in for a missing part of the meeting SDK: what an app-access bottom sheet shows: the information page, or one app's details.
package us.zoom.proguard

sealed class ZmAanPageType {
    object Info : ZmAanPageType()

    class ItemDetails(private val itemUiCell: ZmAanItemUiCell) : ZmAanPageType() {
        fun itemUiCell(): ZmAanItemUiCell = itemUiCell
    }
}
