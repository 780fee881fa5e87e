// Stands in for a missing part of the meeting SDK: the pages of each share source, as the engine last reported them.
package us.zoom.proguard

object AnnoPageHelper {

    class PageData(private val pages: List<SharePageInfo>) {
        fun getPages(): List<SharePageInfo> = pages
    }

    private val pageData = mutableMapOf<Long, PageData>()

    @JvmStatic
    fun getPageData(shareSourceId: Long): PageData? = pageData[shareSourceId]

    @JvmStatic
    fun getPageCount(shareSourceId: Long): Int = pageData[shareSourceId]?.getPages()?.size ?: 0

    private val pageIndexes = mutableMapOf<String, Int>()

    // The page that an annotation view shows, by its view id; the first until the engine turns the page.
    @JvmStatic
    fun setPageIndex(viewId: String, index: Int) {
        pageIndexes[viewId] = index
    }

    @JvmStatic
    fun getPageIndex(viewId: String): Int = pageIndexes[viewId] ?: 0
}
