// Stands in for a missing part of the meeting SDK: the share sources the viewer can show: this user's own share, or the others' sources.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import us.zoom.component.businessline.meeting.feature.scene.shareviewer.NormalShareSourceCount

class ShareSourceRepo private constructor() {
    private val sources = MutableStateFlow<List<ShareSourceType>>(emptyList())
    private val count = MutableStateFlow<NormalShareSourceCount>(NormalShareSourceCount.MultipleSources(emptyList()))

    fun getNormalShareSourceCount(): StateFlow<NormalShareSourceCount> = count

    fun shareSourceCountFlow(): StateFlow<NormalShareSourceCount> = count

    fun setSharing(sharing: Boolean) {
        count.value = if (sharing) NormalShareSourceCount.SharingState else NormalShareSourceCount.MultipleSources(sources.value)
    }

    fun setSources(list: List<ShareSourceType>) {
        sources.value = list
        if (count.value !is NormalShareSourceCount.SharingState) count.value = NormalShareSourceCount.MultipleSources(list)
    }

    companion object {
        private val instance = ShareSourceRepo()

        @JvmStatic fun getInstance(): ShareSourceRepo = instance
    }
}
