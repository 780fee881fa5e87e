// Stands in for a missing part of the meeting SDK: the shared state of the connection-behaviour page; it records that the page was left.
package us.zoom.proguard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ConnectionBehaviorViewModel : ViewModel() {
    val exited = MutableLiveData(false)

    fun onExit() {
        exited.value = true
    }
}
