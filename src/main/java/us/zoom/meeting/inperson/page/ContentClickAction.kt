/*
 * Wraps the page's content-click handler as a no-argument function object.
 */
package us.zoom.meeting.inperson.page

internal class ContentClickAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.onContentClicked()
    }
}
