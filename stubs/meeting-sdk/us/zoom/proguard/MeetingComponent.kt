// Stands in for a missing part of the meeting SDK: the meeting screen's layout parts that its pages share.
package us.zoom.proguard

class MeetingComponent(appContext: android.content.Context) {
    private val layoutRegistry = LayoutRegistry(appContext)

    fun layoutRegistry(): LayoutRegistry = layoutRegistry

    class LayoutComponent {
        private val popupRouteNavigator = PopupRouteNavigator()

        fun popupRouteNavigator(): PopupRouteNavigator = popupRouteNavigator
    }

    private val layoutComponent = LayoutComponent()

    fun layoutComponent(): LayoutComponent = layoutComponent
}
