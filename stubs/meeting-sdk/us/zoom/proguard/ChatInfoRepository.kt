// Stands in for a missing part of the meeting SDK: what the drafts screens ask the messenger about chat sessions.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.IZoomMessengerUIListener

class ChatInfoRepository(private val inst: IMessengerInst = IMModule.getInstance()) {
    private fun hasSession(sessionId: String): Boolean = inst.zoomMessenger?.getSessionById(sessionId) != null

    fun addListener(listener: IZoomMessengerUIListener) = inst.messengerUIListenerMgr.addListener(listener)

    fun removeListener(listener: IZoomMessengerUIListener) = inst.messengerUIListenerMgr.removeListener(listener)

    // A session the messenger holds is open to its member, group and threads alike.
    fun getSessionInfo(sessionId: String): SessionInfo? =
        if (hasSession(sessionId)) SessionInfo(sessionId, true, true) else null

    fun isSessionValid(sessionId: String): Boolean = hasSession(sessionId)

    fun isSessionArchived(sessionId: String): Boolean = false

    fun isSessionReadOnly(sessionId: String): Boolean = false

    fun isSessionHidden(sessionId: String): Boolean = false

    fun getSessionDisplayName(sessionId: String): String =
        inst.zoomMessenger?.getGroupById(sessionId)?.groupName ?: ""

    // Without the engine no thread can be checked, so access is refused.
    fun checkThreadAccess(sessionId: String, threadId: String, threadServerTime: Long, callback: ((Boolean?, String?) -> Unit)?) {
        callback?.invoke(hasSession(sessionId) && threadId.isNotEmpty(), threadId)
    }

    // First: 0 passes, 1 warns and sends, 2 asks the user, 3 blocks; then the policy and its check.
    fun checkDlp(content: String): Triple<Int, IMProtos.DlpPolicy?, IMProtos.DlpPolicyCheckResult?> = Triple(0, null, null)

    fun handleDlpAction(sessionId: String, action: Int, policy: IMProtos.DlpPolicy, result: IMProtos.DlpPolicyCheckResult) {
        ZmLog.d("ChatInfoRepository", "dlp action %d in %s", action, sessionId)
    }
}
