// Stands in for a missing part of the meeting SDK: the messenger's one-value result callback.
package us.zoom.proguard

import us.zoom.zmsg.listener.CallbackResult

fun interface ResultCallback<T> {
    fun onResult(result: T?, status: CallbackResult)
}
