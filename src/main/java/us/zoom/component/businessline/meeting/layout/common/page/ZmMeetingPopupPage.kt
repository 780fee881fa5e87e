/*
 * Shows a centered popup over the meeting page while the controller's popup state yields a route,
 * and draws a single child content page inside it. The child page and this page share a route
 * navigator taken from the API provider. MainPage collects popupState with lifecycle awareness and
 * renders the container only when the route is non-null. A LaunchedEffect keyed on the route sends
 * each new route to the navigator, and resets the child page when the route is null or empty.
 */
package us.zoom.component.businessline.meeting.layout.common.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import us.zoom.component.businessline.meeting.layout.common.controller.ZmMeetingPopupPageController
import us.zoom.component.clientbase.uicore.compose.ZmAbsComposePage
import us.zoom.proguard.ApiProvider
import us.zoom.proguard.CaptionHost
import us.zoom.proguard.LocalAppTheme
import us.zoom.proguard.PopupContainer
import us.zoom.proguard.PopupContentPage

class ZmMeetingPopupPage(
    private val controller: ZmMeetingPopupPageController,
    private val host: CaptionHost,
    private val parent: ZmAbsComposePage?,
) : ZmAbsComposePage(controller, host, parent) {

    /**
     * Shared with popupView below; routes are pushed into it from the LaunchedEffect in MainPage,
     * not from the child page.
     */
    private val routeNavigator = ApiProvider.instance.meetingComponent().layoutComponent().popupRouteNavigator()
    private val popupView = PopupContentPage(routeNavigator, host, this)

    init {
        // Runs after the property initializers above, so popupView already exists and is
        // registered as the only child page under CONTENT_KEY.
        childPages = linkedMapOf(CONTENT_KEY to popupView)
    }

    @Composable
    override fun MainPage() {
        super.MainPage()
        val popupState by controller.popupState.collectAsStateWithLifecycle()
        val route = popupState.route()

        route?.let { popup ->
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Uses the raw dp values of the constraints; only their proportion matters for
                // picking a shape.
                val widthToHeightRatio = maxWidth.value / maxHeight.value
                val popupWidth: Dp
                val popupHeight: Dp

                // Portrait keeps 3:4, near-square uses a square, landscape keeps 4:3; all at 80% of the limiting side.
                if (widthToHeightRatio <= 3f / 4f) {
                    // For a 360x800 dp area the ratio is 0.45, giving a width of 288 dp and a
                    // height of 384 dp, still under 80% of the height.
                    popupWidth = maxWidth * 0.8f
                    popupHeight = popupWidth / 3f * 4f
                } else if (widthToHeightRatio > 3f / 4f && widthToHeightRatio < 4f / 3f) {
                    // For a 600x600 dp area the ratio is 1, giving a 480 dp square.
                    val squareSize = min(maxWidth, maxHeight) * 0.8f
                    popupWidth = squareSize
                    popupHeight = squareSize
                } else {
                    // For an 800x360 dp area the ratio is about 2.2, giving a height of 288 dp and
                    // a width of 384 dp, still under 80% of the width.
                    popupHeight = maxHeight * 0.8f
                    popupWidth = popupHeight / 3f * 4f
                }

                // The PopupProperties turn off back-press and outside-click dismissal, so closing
                // depends on the controller's state clearing the route.
                PopupContainer(
                    modifier = Modifier
                        .size(width = popupWidth, height = popupHeight)
                        .background(
                            color = LocalAppTheme.current.popupBackgroundColor(),
                            shape = RoundedCornerShape(10.dp),
                        ),
                    properties = PopupProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                    ),
                ) {
                    popupView.MainPage()
                }
            }
        }

        // Keyed on the route, so it is cancelled and rerun on every route change, and not on other
        // recompositions.
        LaunchedEffect(route) {
            route?.let(routeNavigator::navigate)
            if (route.isNullOrEmpty()) {
                // Clears the child page's content once no route is shown, so a later route starts
                // from a fresh page.
                popupView.reset()
            }
        }
    }

    companion object {
        private const val CONTENT_KEY = "meeting_popup_content"
        private const val TAG = "ZmMeetingPopupPage"
    }
}
