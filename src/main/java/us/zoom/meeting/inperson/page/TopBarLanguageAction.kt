/*
 * Opens the page's speaking-language setting UI when invoked as a no-argument callback.
 */
package us.zoom.meeting.inperson.page

internal class TopBarLanguageAction(
    private val receiver: ZmPersonalMeetingPage
) : Function0<Unit> {
    override fun invoke() {
        receiver.showSettingSpeakingLanguageUI()
    }
}
