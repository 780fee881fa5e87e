// Stands in for a missing part of the meeting SDK: what the meeting's sidecar app page hears from its web page: confirmations, button states and events.
package us.zoom.zapp.sidecar

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.proguard.ZappEvent
import us.zoom.zapp.protos.ZappProtos

class ZappSidecarViewModel : ViewModel() {
    private val confirmInfo = MutableLiveData<ZappProtos.ZappSidecarConfirmInfo>()
    private val ctaStatus = MutableLiveData<ZappEvent<ZappProtos.CTAStatusList>>()
    private val event = MutableLiveData<ZappEvent<String>>()

    fun getConfirmInfo(): LiveData<ZappProtos.ZappSidecarConfirmInfo> = confirmInfo
    fun getCtaStatus(): LiveData<ZappEvent<ZappProtos.CTAStatusList>> = ctaStatus
    fun getEvent(): LiveData<ZappEvent<String>> = event
}
