/*
 * Gives annotation callbacks access to the native annotation objects for one instance config.
 * Every accessor looks its target up again on each call and caches nothing: the instance comes
 * from CompatAnnoFactory, and the window and UI-control natives come through the meeting service
 * provider's anno module. Both ids fall back to 0 when any link in the lookup chain is null.
 */
package us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl

import us.zoom.proguard.AnnoInstConfig
import us.zoom.proguard.AnnoInstance
import us.zoom.proguard.AnnoUIControlNative
import us.zoom.proguard.AnnoWindowNative
import us.zoom.proguard.CompatAnnoFactory
import us.zoom.proguard.MeetingServiceProvider

open class AnnotateCallbackBase(private val mAnnoInstConfig: AnnoInstConfig) {

    protected fun getAnnoInst(): AnnoInstance? {
        return CompatAnnoFactory.findAnnoInst(mAnnoInstConfig)
    }

    protected fun getAnnoUIControlNative2(): AnnoUIControlNative {
        return MeetingServiceProvider.getInstance().getAnnoModule().getNativeHolder().getAnnoUIControlNative()
    }

    protected val annoWindowNative: AnnoWindowNative get() = getAnnoWindowNative2()
    protected val annoUIControlNative: AnnoUIControlNative get() = getAnnoUIControlNative2()
    protected val annoInst: AnnoInstance? @JvmName("annoInstOrNull") get() = getAnnoInst()
    protected val annoId: Long @JvmName("annoIdOrZero") get() = getAnnoId()

    protected fun getAnnoWindowNative2(): AnnoWindowNative {
        return MeetingServiceProvider.getInstance().getAnnoModule().getNativeHolder().getAnnoWindowNative()
    }

    protected fun getAnnoInstConfig(): AnnoInstConfig {
        return mAnnoInstConfig
    }

    protected fun getAnnoId(): Long {
        return getAnnoInst()?.getInstData()?.getNativeHandles()?.getAnnoId() ?: 0
    }

    protected fun getAnnoSecondaryId(): Long {
        return getAnnoInst()?.getInstData()?.getNativeHandles()?.getSecondaryId() ?: 0
    }
}
