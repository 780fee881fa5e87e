// Stands in for a missing part of the meeting SDK: the meeting's caption feature: its API, its event dispatcher, the
// controller that tells the caption pages of state changes and the caption detail panel's controller, which it prepares once.
package us.zoom.proguard

import android.content.Context
import us.zoom.component.businessline.meeting.feature.captions.ZmCaptionApi
import us.zoom.component.features.captions.controller.ZmCaptionDetailController

class CaptionComponent(val appContext: Context) {
    val dispatcher = CaptionEventDispatcher()
    val captionApi: CaptionApi by lazy { ZmCaptionApi(appContext, ApiProvider.mainScope(), ApiProvider.getEventBus()) }
    private val captionController = CaptionController(dispatcher)
    private val captionDetailController by lazy { ZmCaptionDetailController(captionApi, appContext, dispatcher).apply { prepare() } }

    fun getCaptionController(): CaptionController = captionController

    fun getDetailController(): ZmCaptionDetailController = captionDetailController
}
