// Stands in for a missing part of the meeting SDK: the meeting screen's layout parts that its pages share.
package us.zoom.proguard

class MeetingComponent(private val appContext: android.content.Context) {
    private var layoutRegistry = LayoutRegistry(appContext)

    fun layoutRegistry(): LayoutRegistry = layoutRegistry

    // A left meeting's layout controllers stay cleared (its bars hidden); the next meeting's screen gets its own.
    fun releaseLayout() {
        layoutRegistry = LayoutRegistry(appContext)
    }

    class LayoutComponent {
        private val popupRouteNavigator = PopupRouteNavigator()

        fun popupRouteNavigator(): PopupRouteNavigator = popupRouteNavigator
    }

    private val layoutComponent = LayoutComponent()

    fun layoutComponent(): LayoutComponent = layoutComponent
}
