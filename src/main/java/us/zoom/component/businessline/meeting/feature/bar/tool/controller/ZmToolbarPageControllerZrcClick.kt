/*
 * Adapts onClickZrcBtn() on the controller to a no-argument function, so each invoke() forwards
 * one click.
 */
package us.zoom.component.businessline.meeting.feature.bar.tool.controller

internal class ZmToolbarPageControllerZrcClick(
    private val controller: ZmToolbarPageController
) : () -> Unit {
    override fun invoke() {
        controller.onClickZrcBtn()
    }
}
