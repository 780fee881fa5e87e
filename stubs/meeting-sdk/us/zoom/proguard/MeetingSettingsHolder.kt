// Stands in for a missing part of the meeting SDK: the in-meeting settings holder (privileges and share options),
// kept in memory.
package us.zoom.proguard

object MeetingSettingsHolder {

    class Privilege {
        var isDirectShareEnabled = true
            private set
        var isDirectShareStopped = false
            private set

        fun changeDirectShare(stop: Boolean, enable: Boolean) {
            isDirectShareStopped = stop
            isDirectShareEnabled = enable
        }
    }

    class ShareOperator {
        /** null until the user picks: true shares the entire screen, false a single app. */
        var shareEntireScreen: Boolean? = null
            private set

        fun changeSharePattern(entireScreen: Boolean) {
            shareEntireScreen = entireScreen
        }
    }

    class Di {
        val privilege = Privilege()
        val shareOperator = ShareOperator()
    }

    private var di = Di()

    @JvmStatic
    fun getDi(): Di = di

    @JvmStatic
    fun release() {
        di = Di()
    }
}
