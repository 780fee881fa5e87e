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
        fun getAppApi(): DirectShareApp = DirectShareApp(session, directShareHost.notification)
        fun getMeetingWithShareApp(): DirectShareApp = getAppApi()
        fun getDirectShareClientApp(): DirectShareApp = getAppApi()
        fun meetingService(): Session = session
    }

    @JvmField
    val di = Di()

    @JvmStatic
    fun getDi(): Di = di

    val instance: AppContextHolder get() = this

    @JvmStatic
    fun getNotification(): DirectShareNotification = di.directShareHost.notification
}

// The app as the share flow asks it: whether it is a direct-share client, whether a direct share to a room is on, and
// the start of a direct share (which asks for the direct-share UI).
class DirectShareApp(private val session: AppContextHolder.Session, private val notification: DirectShareNotification) {
    fun isDirectShareClient(): Boolean = session.isDirectShareClient
    fun isDirectShareValidate(): Boolean = false
    fun notifyDirectShareClientStart() = notification.showDirectShare()
}
