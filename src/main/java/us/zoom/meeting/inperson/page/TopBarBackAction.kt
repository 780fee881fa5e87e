/*
 * Wraps the page's top-bar back handler as a no-argument function object.
 */
package us.zoom.meeting.inperson.page

internal class TopBarBackAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.onBack()
    }
}
