/*
 * Connects one annotation instance's page logic to the app. Page-change and page-selection events
 * go to AnnoUtils with the instance's page target. Save-result and show-all-pages requests become
 * AnnoEvents posted to the container notifier from the injected coroutine scope. Save and temp
 * paths are built from the instance's path info. Native page calls run only when annoId is
 * nonzero, and methods that read annoInst do nothing or fall back to null or an empty value when
 * it is null.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import android.graphics.Bitmap
import android.os.Environment

import com.belrozo.zm2d.Zm2DLayerType

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import us.zoom.component.sdk.annotatedef.def.AnnoSaveResultType
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.AnnoContainerHolder
import us.zoom.proguard.AnnoEvent
import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoPageCallback
import us.zoom.proguard.AnnoPageProvider
import us.zoom.proguard.AnnoThreadManager
import us.zoom.proguard.AnnoUtils

public class AnnoPageCallbackImpl(
    @get:JvmName("annoInstConfigValue") public val annoInstConfig: AnnoInstConfig,
    private val coroutineScope: CoroutineScope,
) : AnnotateCallbackBase(annoInstConfig), AnnoPageCallback {

    override fun notifyPageChanged(curPageNum: Int, totalPageNum: Int, pageId: Int) {
        annoInst?.let {
            AnnoUtils.notifyPageChanged(it.instInfo.pageInfo.pageTarget, curPageNum, totalPageNum, pageId)
        }
    }

    override fun showAnnoSaveResultDialog(type: AnnoSaveResultType) {
        // The notifier is read before launching, so if it is null no coroutine is started at all.
        AnnoContainerHolder.containerViewNotify?.run {
            // The notify call runs in a coroutine of the injected scope, so that scope's
            // dispatcher decides which thread it runs on.
            coroutineScope.launch {
                notifyAnnoSaveResult(AnnoEvent(annoInstConfig, type))
            }
        }
    }

    override fun getPageFileName(pageId: Long): String {
        // The name comes from the page id alone; for example, page 42 gives "42.png".
        return "$pageId.png"
    }

    override fun showViewAllPagesFragment(needSave: Boolean) {
        AnnoContainerHolder.containerViewNotify?.run {
            coroutineScope.launch {
                notifyShowAllPages(AnnoEvent(annoInstConfig, needSave))
            }
        }
    }

    override fun onPageSelected(pageId: Int) {
        annoInst?.let {
            AnnoUtils.onPageSelected(it.instInfo.pageInfo.pageTarget, pageId)
        }
    }

    override fun getSaveDirectory(): String {
        // Example: folder "abc" gives "DCIM/zoom/abc". With no instance or no folder name, the
        // path ends at "DCIM/zoom/".
        val path = "DCIM" + File.separator + "zoom" + File.separator + (annoInst?.instInfo?.pathInfo?.saveFolderName ?: "")

        // From Android Q on the path stays relative; before that it is under external storage
        return if (ZmOsUtils.isAtLeastQ()) {
            path
        } else {
            Environment.getExternalStorageDirectory().absolutePath + File.separator + path
        }.apply {
            File(this).let {
                if (!it.exists()) {
                    it.mkdirs()
                }
            }
        }
    }

    override fun getAnnoContentBitmap(): Bitmap? {
        return annoInst?.let {
            it.layerManager.getLayer(Zm2DLayerType.ANNO_CONTENT_LAYER).zm2DRender.bitmap
        }
    }

    override fun getTempDirectory(): String {
        return annoInst?.let {
            // Example: workDir "/w" gives "/w/temp/" with a trailing separator. With no instance
            // the result is "".
            it.instInfo.pathInfo.workDir + File.separator + "temp" + File.separator
        } ?: ""
    }

    override fun getAnnoPageProvider(): AnnoPageProvider? {
        return annoInst?.let {
            // annoInst only gates the call. The provider itself is looked up by the config's
            // instId.
            AnnoUtils.getPageProvider(annoInstConfig.instId)
        }
    }

    override fun getAnnoPageInfo2(): IntArray? {
        // A zero annoId means there is no native annotation to query, so null is returned instead
        // of calling native code.
        if (annoId != 0L) {
            return annoUIControlNative.getAnnoPageInfo(annoId)
        }
        return null
    }

    override fun runWithLock(task: Runnable) {
        // The task runs under the lock that AnnoThreadManager keeps for this instance config.
        AnnoThreadManager.get().runWithLock(annoInstConfig, task)
    }

    override fun createNewPage() {
        if (annoId != 0L) {
            annoUIControlNative.newPage(annoId)
        }
    }
}
