/*
 * Delivers a join-request result to a weakly held callback, reporting SUCCESS with the result
 * code. It removes itself on the first callback of any request id, and a collected callback gets
 * nothing.
 */
package us.zoom.zmsg.deeplink

import java.lang.ref.WeakReference
import us.zoom.proguard.ResultCallback
import us.zoom.zmsg.listener.CallbackResult
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class JoinRequestCallbackListener(private val reference: WeakReference<ResultCallback<Int>>) :DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener() {
    override fun onJoinRequestCallback(reqId: String?, result: Int) {
        DeepLinkV2ManagerUI.getInstance().removeListener(this)
        val requestCallback = reference.get()
        if (requestCallback!=null) {
            requestCallback.onResult(result, CallbackResult.SUCCESS)
        }
    }
}
