/*
 * Routes one decode result back to a caller. It listens on the shared deep link manager UI and
 * acts only on the callback whose request id equals the given string. It then unregisters itself.
 */
package us.zoom.zmsg.deeplink

import us.zoom.proguard.ResultCallback
import us.zoom.proguard.StringUtils
import us.zoom.zmsg.listener.CallbackResult
import us.zoom.zmsg.ptapp.callback.DeepLinkV2ManagerUI

class DecodeLinkListener(private val decodedLink: String, private val callback: ResultCallback<String>): DeepLinkV2ManagerUI.IDeepLinkV2ManagerUIDecodeListener {
    override fun onDecodeCallback(
        requestId: String?, link: String?, sessionId: String?, messageId: String?, serverTime: Long,
        threadId: String?,
        threadTime: Long,
        errorCode: Int,
        isContactLink: Boolean,
        linkId: String?,
        roomFlags: Long
    ) {
        if (StringUtils.isSameString(decodedLink, requestId)) {
            DeepLinkV2ManagerUI.getInstance().removeDecodeListener(this)
            // A nonzero error code ends the wait without any call to the callback.
            if (errorCode == 0) {
                callback.onResult(sessionId,CallbackResult.SUCCESS)
            }
        }
    }
}
