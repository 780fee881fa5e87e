// Stands in for a missing part of the meeting SDK: asks the phone engine to sync chat mail (no engine: nothing is sent).
package us.zoom.proguard

class PbxChatMailSyncHelper private constructor() {
    fun requestSync(force: Boolean, showLoading: Boolean, startTime: Int, days: Int) {}

    fun requestTrashSync(force: Boolean, showLoading: Boolean, startTime: Int) {}

    companion object {
        private val instance = PbxChatMailSyncHelper()

        @JvmStatic fun getInstance(): PbxChatMailSyncHelper = instance
    }
}
