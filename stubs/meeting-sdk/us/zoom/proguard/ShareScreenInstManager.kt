// Stands in for a missing part of the meeting SDK: the share-screen toolbar's instances. Attaching one registers its
// callbacks (the draw bar's annotation callback and the meeting business's callback); refreshing it asks its toolbar
// to refresh the audio buttons and the annotation notice. It also keeps the annotation instance of the share on screen.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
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

    private val instConfig = MutableStateFlow<AnnoInstConfig?>(null)

    val instConfigFlow: StateFlow<AnnoInstConfig?> = instConfig

    @JvmStatic fun updateInstConfig(config: AnnoInstConfig?) {
        instConfig.value = config
    }
}
