/*
 * Passes a join-request result to a weakly held callback as SUCCESS. It unregisters on the first
 * callback whatever its request id, and it skips delivery if the callback has been collected.
 */
package us.zoom.zmsg.deeplink

import java.lang.ref.WeakReference
import us.zoom.proguard.ResultCallback
import us.zoom.zmsg.listener.CallbackResult
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class JoinRequestListener(private val reference: WeakReference<ResultCallback<Int>>) :DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
    override fun onJoinRequestCallback(reqId: String?, result: Int) {
        DeepLinkV2ManagerUI.getInstance().removeListener(this)
        val requestCallback = reference.get()
        if (requestCallback!=null) {
            requestCallback.onResult(result, CallbackResult.SUCCESS)
        }
    }
}
