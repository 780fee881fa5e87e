// Stands in for a missing part of the meeting SDK: the meeting app's context: which kind of client this is, and the
// app-wide managers. Direct share to a room runs in an app-wide scope on the main thread.
package us.zoom.proguard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import us.zoom.component.businessline.meeting.feature.share.direct.base.DirectShareHost
import us.zoom.component.businessline.meeting.feature.share.direct.usecase.DirectShareStatusWithUiUseCaseImpl

object AppContextHolder {
    class Session {
        // Whether this app only shares its screen to a room; a full meeting client here.
        val isDirectShareClient: Boolean = false
    }

    class Di {
        val session = Session()
        val directShareHost by lazy { DirectShareHost(CoroutineScope(SupervisorJob() + Dispatchers.Main)) }
        val directShareStatus: IDirectShareStatusDataSource by lazy { DirectShareStatusDataSource() }
        val directshareMgr: IDirectShareStatusWithUiUseCase by lazy {
            DirectShareStatusWithUiUseCaseImpl(directShareHost, directShareStatus)
        }
    }

    @JvmField
    val di = Di()

    @JvmStatic
    fun getDi(): Di = di
}
