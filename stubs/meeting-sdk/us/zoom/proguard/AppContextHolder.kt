// Stands in for a missing part of the meeting SDK: the app-wide holder of the meeting's managers. Direct share to a
// room runs in an app-wide scope on the main thread.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import us.zoom.component.businessline.meeting.feature.share.direct.base.DirectShareHost
import us.zoom.component.businessline.meeting.feature.share.direct.usecase.DirectShareStatusWithUiUseCaseImpl

object AppContextHolder {

    class Di {
        val directShareHost = DirectShareHost(CoroutineScope(SupervisorJob() + Dispatchers.Main))
        val directShareStatus: IDirectShareStatusDataSource = DirectShareStatusDataSource()
        val directshareMgr: IDirectShareStatusWithUiUseCase =
            DirectShareStatusWithUiUseCaseImpl(directShareHost, directShareStatus)
    }

    private val instance by lazy { Di() }

    @JvmStatic
    fun getDi(): Di = instance
}
