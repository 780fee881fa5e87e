/*
 * Wraps the page's top-bar more handler as a no-argument function object.
 */
package us.zoom.meeting.inperson.page

internal class TopBarMoreAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.onMore()
    }
}
