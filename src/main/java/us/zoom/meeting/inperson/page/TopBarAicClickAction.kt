/*
 * Wraps the page's top-bar AI Companion click handler as a no-argument callback.
 */
package us.zoom.meeting.inperson.page

internal class TopBarAicClickAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.onAICClick()
    }
}
