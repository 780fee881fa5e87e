/*
 * Waits for the V2 join-request reply whose request id equals the given one, then unregisters and
 * passes the result to a weakly held callback as SUCCESS. Replies for other ids leave it
 * registered, and the block reason is not forwarded.
 */
package us.zoom.zmsg.deeplink

import java.lang.ref.WeakReference
import us.zoom.proguard.ResultCallback
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.listener.CallbackResult
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class JoinRequestV2Listener(private val requestId: String, private val reference: WeakReference<ResultCallback<Int>>): DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
    override fun onJoinRequestV2Callback(reqId: String?, result: Int, blockReason: Int) {
        if(StringUtils.isSameString(requestId,reqId)) {
            DeepLinkV2ManagerUI.getInstance().removeListener(this)
            val requestCallback = reference.get()
            if (requestCallback!=null) {
                requestCallback.onResult(result, CallbackResult.SUCCESS)
            }
        }
    }
}
