// Stands in for a missing part of the meeting SDK: the share-screen toolbar's display mode as its view instance keeps it.
package us.zoom.proguard

import us.zoom.component.businessline.meeting.feature.sharescreen.view.FuncBarState

internal data class FuncBarStateMapper(val state: FuncBarState? = null) {
    fun withFuncBarState(funcBarState: FuncBarState): FuncBarStateMapper = copy(state = funcBarState)
}
