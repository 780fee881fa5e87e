// Stands in for a missing part of the meeting SDK: the callbacks a caller sets for one network call.
package us.zoom.proguard

import us.zoom.android.network.exception.NetworkException

class NetworkListener<T> {
    var onSuccess: ((NetworkResult.Success<T>) -> Unit)? = null
    var onLoading: ((NetworkResult.Loading) -> Unit)? = null
    var onError: ((NetworkException) -> Unit)? = null
}
