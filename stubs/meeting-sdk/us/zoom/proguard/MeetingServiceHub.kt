// Stands in for a missing part of the meeting SDK: the conference component's state; with no engine no meeting runs.
package us.zoom.proguard

object MeetingServiceHub {
    class ConfState {
        fun isInMeeting(): Boolean = false
    }

    class ConfProvider {
        private val state = ConfState()
        fun getConfState(): ConfState = state
    }

    class ConfComponent {
        private val provider = ConfProvider()
        fun getConfProvider(): ConfProvider = provider
    }

    private val component = ConfComponent()

    @JvmStatic fun getConfComponent(): ConfComponent = component
}
