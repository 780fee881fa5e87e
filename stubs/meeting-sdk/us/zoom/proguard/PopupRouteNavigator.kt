// Stands in for a missing part of the meeting SDK: the route of the page that the meeting's popup shows.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PopupRouteNavigator {
    private val current = MutableStateFlow<String?>(null)

    val route: StateFlow<String?> = current

    fun navigate(route: String) {
        current.value = route
    }

    fun reset() {
        current.value = null
    }
}
