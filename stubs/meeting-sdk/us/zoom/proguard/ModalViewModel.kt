// Stands in for a missing part of the meeting SDK: the view model through which an app's modal page gets its events.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ModalData<T> {
    var data: T? = null
}

class ModalViewModel : ViewModel() {
    private val modalEvent = MutableLiveData<ModalData<String>>()

    fun getModalEvent(): LiveData<ModalData<String>> = modalEvent

    fun postModalEvent(data: ModalData<String>) = modalEvent.postValue(data)
}
