// Stands in for a missing part of the meeting SDK: keeps the answers to a page's app requests.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ZappPendingCallbackViewModel : ViewModel(), PendingCallbackUI {
    private val results = MutableLiveData<Pair<String, String>>()

    val callbackResults: LiveData<Pair<String, String>> get() = results

    override fun onCallback(reqId: String, result: String) {
        results.postValue(reqId to result)
    }
}
