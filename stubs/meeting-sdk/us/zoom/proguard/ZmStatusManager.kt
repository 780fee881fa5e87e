// Stands in for a missing part of the meeting SDK: a source of status-bar items that the status page registers.
package us.zoom.proguard

import kotlinx.coroutines.flow.StateFlow

interface ZmStatusManager {
    val id: String
    val isEnabled: Boolean
    val statusFlow: StateFlow<Map<String, StatusItem>>

    fun initialize()

    fun cleanup()
}
