// Stands in for a missing part of the meeting SDK: the pages of one annotation instance, as its page target knows them.
package us.zoom.proguard

class AnnoPageProvider(private val target: AnnoInstance.PageTarget) {
    fun getPageCount(): Int = target.totalPageNum
    fun getSelectedPageId(): Int = target.selectedPageId
}
