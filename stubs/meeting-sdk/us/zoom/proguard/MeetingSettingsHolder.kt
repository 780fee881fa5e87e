// Stands in for a missing part of the meeting SDK: the holder of the meeting's modules; its share module tells the engine the user goes on sharing (no engine here).
package us.zoom.proguard

class MeetingSettingsHolder private constructor() {
    private val di = Di()

    fun getDi(): Di = di

    class Di {
        private val shareModule = ShareModule()

        fun getShareModule(): ShareModule = shareModule
    }

    class ShareModule {
        var continueShareCount = 0
            private set

        fun onContinueShare() { continueShareCount++ }
    }

    companion object {
        @JvmField val holder = MeetingSettingsHolder()
    }
}
