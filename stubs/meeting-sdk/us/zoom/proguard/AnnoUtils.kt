// Stands in for a missing part of the meeting SDK: hands page changes to an annotation instance's page target, and
// finds the page provider of an instance.
package us.zoom.proguard

object AnnoUtils {
    private val targets = mutableMapOf<String, AnnoInstance.PageTarget>()

    @JvmStatic
    fun notifyPageChanged(target: AnnoInstance.PageTarget, curPageNum: Int, totalPageNum: Int, pageId: Int) {
        target.update(curPageNum, totalPageNum, pageId)
        targets[target.instId] = target
    }

    @JvmStatic
    fun onPageSelected(target: AnnoInstance.PageTarget, pageId: Int) {
        target.selectedPageId = pageId
        targets[target.instId] = target
    }

    @JvmStatic
    fun getPageProvider(instId: String): AnnoPageProvider? = targets[instId]?.let { AnnoPageProvider(it) }
}
