// Stands in for a missing part of the meeting SDK: the engine's shared-space callback hub; it keeps the callbacks; without the engine nothing reports to them.
package us.zoom.zmsg.ptapp.callback

class SharedSpaceHelperUI private constructor() {
    open class SharedSpacesUICallback {
        open fun NotifySharedSpaceAssignMemberRole(assignmentId: Long, info: com.belrozo.videobox.ptapp.IMProtos.SharedSpaceAssignRoleInfo?) {}
    }

    private val callbacks = mutableListOf<SharedSpacesUICallback>()

    fun addListener(callback: SharedSpacesUICallback) { if (callback !in callbacks) callbacks.add(callback) }
    fun removeListener(callback: SharedSpacesUICallback) { callbacks.remove(callback) }

    companion object {
        private val instance = SharedSpaceHelperUI()
        @JvmStatic fun getInstance(): SharedSpaceHelperUI = instance
    }
}
