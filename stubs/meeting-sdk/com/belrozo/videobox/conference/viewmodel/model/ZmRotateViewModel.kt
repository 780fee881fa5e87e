// Stands in for a missing part of the meeting SDK: the meeting screen's rotation state: the height of the shared-out
// content that the screen lays out.
package com.belrozo.videobox.conference.viewmodel.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ZmRotateViewModel : ViewModel() {
    val contentHeight = MutableLiveData<Int>()

    fun updateContentHeight(height: Int) {
        contentHeight.value = height
    }
}
