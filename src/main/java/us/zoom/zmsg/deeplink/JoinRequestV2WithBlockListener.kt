/*
 * Forwards the result and block reason of a V2 join-request reply to a callback once the reply's
 * request id matches the id in the shared holder. The holder is read on each reply, so it can be
 * filled after registration.
 */
package us.zoom.zmsg.deeplink

import kotlin.jvm.internal.Ref
import us.zoom.proguard.BlockResultCallback
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.listener.CallbackResult
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class JoinRequestV2WithBlockListener(private val holder: Ref.ObjectRef<String>, private val callback: BlockResultCallback<Int, Int>): DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
    override fun onJoinRequestV2Callback(reqId: String?, result: Int, blockReason: Int) {
        if (!StringUtils.isSameString(reqId, holder.element)) {
            return
        }
        DeepLinkV2ManagerUI.getInstance().removeListener(this)
        callback.onResult(result, blockReason, CallbackResult.SUCCESS)
    }
}
