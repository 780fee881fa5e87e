/*
 * Wraps the page's default bottom-bar drag handler as a no-argument callback.
 */
package us.zoom.meeting.inperson.page

internal class DefaultBottomUiDragAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.onDefaultBottomBarDrag()
    }
}
