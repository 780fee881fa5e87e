// Stands in for a missing part of the meeting SDK: the team chat's shared spaces: which one changed (none without the engine), and what it is.
package us.zoom.proguard

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import us.zoom.zimmsg.module.IMModule
import us.zoom.zmsg.ptapp.callback.SharedSpaceHelperUI

class SharedSpacesRepository(private val inst: IMessengerInst = IMModule.getInstance()) {
    fun createCallback(): SharedSpaceHelperUI.SharedSpacesUICallback =
        SharedSpaceHelperUI.SharedSpacesUICallback().also { SharedSpaceHelperUI.getInstance().addListener(it) }

    fun removeCallback(callback: SharedSpaceHelperUI.SharedSpacesUICallback) =
        SharedSpaceHelperUI.getInstance().removeListener(callback)

    // Without the engine no space changes.
    fun getSpaceIdFlow(): Flow<String> = emptyFlow()

    // A space is known only to a signed-in messenger.
    fun getSharedSpaceInfo(spaceId: String): SharedSpaceInfo? =
        inst.zoomMessenger?.getGroupById(spaceId)?.let { SharedSpaceInfo(spaceId) }
}
