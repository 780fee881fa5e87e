// Stands in for a missing part of the meeting SDK: the route of the page that a side of the meeting screen (right or bottom) shows; empty when it shows none.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SideRouteModel {
    private val current = MutableStateFlow("")

    val route: StateFlow<String> = current

    fun setRoute(route: String) {
        current.value = route
    }
}
