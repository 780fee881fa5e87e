// Stands in for a missing part of the meeting SDK: the messenger's result callback that also carries a block reason.
package us.zoom.proguard

import us.zoom.zmsg.listener.CallbackResult

fun interface BlockResultCallback<T, R> {
    fun onResult(result: T?, blockReason: R?, status: CallbackResult)
}
