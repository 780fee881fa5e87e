/*
 * Serves page queries and page actions for one shared source: page count and page data come from
 * AnnoPageHelper keyed by the config's shareSourceId, while switching and deleting pages go to
 * native UI control under the current annotation id.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoPageHelper
import us.zoom.proguard.PageCallback
import us.zoom.proguard.SharePageInfo

class SharePageCallbackImpl(
    annoInstConfig: AnnoInstConfig,
): AnnotateCallbackBase(annoInstConfig), PageCallback {

    val instConfig: AnnoInstConfig = annoInstConfig

    override fun getPageCount(): Int {
        return AnnoPageHelper.getPageCount(instConfig.shareSourceId)
    }

    override fun switchPage2(objectId: Long) {
        // An id of 0 means no instance resolves, so the switch is dropped silently.
        if (getAnnoId() != 0L) {
            getAnnoUIControlNative2().switchPage(getAnnoId(), objectId)
        }
    }

    override fun getPageInfo(index: Int): SharePageInfo? {
        return AnnoPageHelper.getPageData(instConfig.shareSourceId)?.getPages()?.get(index)
    }

    override fun deletePage2(objectId: Long) {
        if (getAnnoId() != 0L) {
            getAnnoUIControlNative2().deletePage(getAnnoId(), objectId)
        }
    }
}
