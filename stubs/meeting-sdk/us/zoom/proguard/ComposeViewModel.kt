// Stands in for a missing part of the meeting SDK: the chat compose box's view model that chat apps read and send events through.
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.ptapp.ZMsgProtos

class ComposeViewModel : ViewModel() {
    private val meViewSelected = MutableLiveData<Boolean>()
    private val event = MutableLiveData<ValueEvent<String>>()

    var composeText: CharSequence? = null
    var composeFontStyle: ZMsgProtos.FontStyle? = null
    var composeAtInfoList: ZMsgProtos.AtInfoList? = null
    var selectedComposeText: CharSequence? = null
    var selectedComposeFontStyle: ZMsgProtos.FontStyle? = null
    var selectedComposeAtInfoList: ZMsgProtos.AtInfoList? = null

    fun getMeViewSelected(): LiveData<Boolean> = meViewSelected

    fun getEvent(): LiveData<ValueEvent<String>> = event

    fun sendEvent(value: ValueEvent<String>) = event.postValue(value)
}
