// Stands in for a missing part of the meeting SDK: the share source module: the viewed source's repository, its notifications and the
// engine's share sink (ShareSinkUseCaseImpl), set up by the share manager; with no engine no share event arrives by itself.
package us.zoom.proguard

import android.content.Context
import android.util.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import us.zoom.component.businessline.meeting.feature.share.source.base.IShareSourceMgrApi
import us.zoom.component.businessline.meeting.feature.share.source.base.IShareSourceMgrHost
import us.zoom.component.businessline.meeting.feature.share.source.usecase.ShareSinkUseCaseImpl

object ShareSourceDi {
    @get:JvmName("statesValue")
    val states = ShareSourceStates()

    @JvmStatic fun getStates(): ShareSourceStates = states

    @get:JvmName("notificationsValue")
    val notifications = ShareSourceNotifications()

    private val repository = ShareSourceRepository(states, notifications)
    private var controllerFactory: (() -> ShareController)? = null
    private var scope: CoroutineScope? = null

    private val host = object : IShareSourceMgrHost {
        override val api: IShareSourceMgrApi? = null
        override val lifecycleScope: CoroutineScope? get() = scope
    }

    // Which source this user last started sending.
    val trackRepository = ShareSourceTrackRepository()

    // The engine's share events go to this sink.
    val sink: ShareSinkEvents = ShareSinkUseCaseImpl(repository, trackRepository, host)

    fun getNotifications(): ShareSourceNotifications = notifications

    fun getRepository(): ShareSourceRepository = repository

    fun initialize(context: Context, controller: () -> ShareController) {
        controllerFactory = controller
        scope = MainScope()
    }

    fun release() {
        controllerFactory = null
        scope?.cancel()
        scope = null
    }

    // The share controller of the share manager; a plain one while none is set up.
    fun shareController(): ShareController = controllerFactory?.invoke() ?: ShareController()

    fun getDi(): Di = Di

    object Di {
        fun getConfStatusHandler(): Di = this

        // The share's barrier status (command 194) goes to the sink.
        fun handleConfStatus(confInstType: Int, ret: Long) = sink.handleBarrierChanged(confInstType, ret)

        fun getShareSourceMgr(): Di = this

        fun getCurrentShareSourceType(): ShareSourceType? = repository.sourceType

        fun handleEvent(event: SelectSourceEvent) {
            event.source?.let { repository.setSourceType(it) }
            states.select(event)
        }

        fun shareSourceModule(): Di = this

        // The viewed content's size; unknown until the engine reports one.
        fun getShareSizeInfo(): Size? = null
    }
}
