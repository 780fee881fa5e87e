// Stands in for a missing part of the meeting SDK: the share-screen toolbar's instances. Attaching one registers its
// callbacks (the draw bar's annotation callback and the meeting business's callback); refreshing it asks its toolbar
// to refresh the audio buttons and the annotation notice.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl.ShareScreenDrawCallbackImpl
import us.zoom.component.businessline.meeting.feature.annotate.uicallbackimpl.ShareScreenFuncBarBizCallbackImpl

object ShareScreenInstManager {
    private var scope: CoroutineScope? = null

    @JvmStatic
    fun attach(info: ViewInstInfo, annoBizApi: AnnoBizApi?, scope: CoroutineScope, instCallback: InstCallback) {
        this.scope = scope
        AnnoManager.setCallback(info.id, ShareScreenDrawCallbackImpl(info.instConfig, scope))
        ViewInstManager.setCallbacks(info.instConfig, instCallback, ShareScreenFuncBarBizCallbackImpl(annoBizApi, scope))
    }

    @JvmStatic
    fun detach(info: ViewInstInfo) {
        AnnoManager.setCallback(info.id, null)
        ViewInstManager.setCallbacks(info.instConfig, null, null)
    }

    @JvmStatic
    fun refresh(config: AnnoInstConfig) {
        val notifier = ViewInstManager.getUiNotifier() ?: return
        scope?.launch {
            notifier.refreshAudio(AnnoEvent(config, Unit))
            notifier.refreshLegalNotice(AnnoEvent(config, Unit))
        }
    }

    // The annotation handle publishes the instance on screen; no part of the first commit reads it back.
    @JvmStatic fun updateInstConfig(config: AnnoInstConfig?) = Unit
}
