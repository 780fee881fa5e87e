// Stands in for a missing part of the meeting SDK: the team chat's shared spaces: which one changed, and what it is.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI

class SharedSpacesRepository(private val inst: IMessengerInst = IMModule.getInstance()) {
    private val spaceIds = MutableSharedFlow<String>(extraBufferCapacity = 16)

    // The callback passes each changed space on to the flow until it is removed.
    fun createCallback(): SharedSpaceHelperUI.SharedSpacesUICallback =
        object : SharedSpaceHelperUI.SharedSpacesUICallback() {
            override fun onSharedSpaceChanged(spaceId: String) { spaceIds.tryEmit(spaceId) }
        }.also { SharedSpaceHelperUI.getInstance().addListener(it) }

    fun removeCallback(callback: SharedSpaceHelperUI.SharedSpacesUICallback) =
        SharedSpaceHelperUI.getInstance().removeListener(callback)

    fun getSpaceIdFlow(): Flow<String> = spaceIds

    // A space is known only to a signed-in messenger.
    fun getSharedSpaceInfo(spaceId: String): SharedSpaceInfo? =
        inst.zoomMessenger?.getGroupById(spaceId)?.let { SharedSpaceInfo(spaceId) }
}
