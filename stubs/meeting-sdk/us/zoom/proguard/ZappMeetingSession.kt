// Stands in for a missing part of the meeting SDK: a meeting session whose app pages (the sidecar) bind to its UI context.
package us.zoom.proguard

open class ZappMeetingSession : MeetingSession() {
    class UiContext {
        var presenter: Any? = null
            private set
        fun bind(presenter: Any) { this.presenter = presenter }
        fun unbind() { presenter = null }
    }

    private val uiContext = UiContext()

    fun getUiContext(): UiContext = uiContext
}
