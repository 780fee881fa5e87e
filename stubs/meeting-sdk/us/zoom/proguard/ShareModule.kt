// Stands in for a missing part of the meeting SDK: the engine's share module: whether this device sends a share, the
// share viewer, the share sources and the annotation manager. No engine sends or shows shares; the statuses set are kept.
package us.zoom.proguard

object ShareModule {
    class ShareStatus(private val settings: ShareStatusSettings) {
        fun isSendingShare(): Boolean = settings.status(ShareStatusKey.SendingShare)
        fun isSendingShareInConf(confInstType: Int): Boolean = isSendingShare()
    }

    class ShareStatusSettings {
        private val statuses = mutableMapOf<ShareStatusKey, Boolean>()
        fun status(key: ShareStatusKey): Boolean = statuses[key] ?: false
        fun setShareStatus(key: ShareStatusKey, value: Boolean) { statuses[key] = value }
    }

    class ShareViewer {
        fun stopViewingShare() = Unit
    }

    class ShareSourceMgr {
        fun getActiveSourceId(): Long = 0
        fun getSourceUserId(sourceId: Long): Long = 0
    }

    class AnnotationMgr {
        fun syncDisableAttendeeAnnotation(confInstType: Int) = Unit
    }

    class Di {
        private val settings = ShareStatusSettings()
        private val status = ShareStatus(settings)
        private val viewer = ShareViewer()
        private val sourceMgr = ShareSourceMgr()
        private val annotationMgr = AnnotationMgr()
        fun getShareStatus(): ShareStatus = status
        fun getShareSettings(): ShareStatusSettings = settings
        fun getShareViewer(): ShareViewer = viewer
        fun getShareSourceMgr(): ShareSourceMgr = sourceMgr
        fun getAnnotationMgr(): AnnotationMgr = annotationMgr
    }

    val instance: ShareModule get() = this
    val di = Di()
}
