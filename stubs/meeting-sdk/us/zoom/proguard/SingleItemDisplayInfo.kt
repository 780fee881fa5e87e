// Stands in for a missing part of the meeting SDK: a participant-list action menu in its four groups.
package us.zoom.proguard

data class SingleItemDisplayInfo(
    val singleUserInfoList: List<MenuItemInfo>,
    val videoInfoList: List<MenuItemInfo>,
    val mainInfoList: List<MenuItemInfo>,
    val multiListInfoList: List<MenuItemInfo>,
) {
    fun isEmpty(): Boolean =
        singleUserInfoList.isEmpty() && videoInfoList.isEmpty() && mainInfoList.isEmpty() && multiListInfoList.isEmpty()
}
