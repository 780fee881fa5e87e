// Stands in for a missing part of the meeting SDK: the share sources the viewer can show: this user shares, or others share these sources.
package us.zoom.component.businessline.meeting.feature.scene.shareviewer

import us.zoom.proguard.ShareSourceType

sealed class NormalShareSourceCount {
    object SharingState : NormalShareSourceCount()

    data class MultipleSources(private val sources: List<ShareSourceType>) : NormalShareSourceCount() {
        fun getSources(): List<ShareSourceType> = sources
    }
}
