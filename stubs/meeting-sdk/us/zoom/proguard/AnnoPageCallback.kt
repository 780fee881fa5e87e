// Stands in for a missing part of the meeting SDK: what the engine's page manager asks of an annotated share.
package us.zoom.proguard

import android.graphics.Bitmap
import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType

interface AnnoPageCallback {
    fun notifyPageChanged(curPageNum: Int, totalPageNum: Int, pageId: Int)
    fun showAnnoSaveResultDialog(type: AnnoSaveResultType)
    fun getPageFileName(pageId: Long): String
    fun showViewAllPagesFragment(needSave: Boolean)
    fun onPageSelected(pageId: Int)
    fun getSaveDirectory(): String
    fun getAnnoContentBitmap(): Bitmap?
    fun getTempDirectory(): String
    fun getAnnoPageProvider(): AnnoPageProvider?
    fun getAnnoPageInfo2(): IntArray?
    fun runWithLock(task: Runnable)
    fun createNewPage()
}
