// Stands in for a missing part of the meeting SDK: the base of the status-bar managers; it keeps their items by id and
// runs their start and clean-up hooks.
package us.zoom.proguard

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class BaseStatusManager(override val id: String) : ZmStatusManager {
    private val items = MutableStateFlow<Map<String, StatusItem>>(emptyMap())

    override val isEnabled: Boolean get() = true
    override val statusFlow: StateFlow<Map<String, StatusItem>> = items

    override fun initialize() {
        items.value = getPages()
        onInitialize()
        registerEvents()
    }

    override fun cleanup() {
        unregisterEvents()
        onCleanup()
        items.value = emptyMap()
    }

    protected fun putStatusItem(item: StatusItem) {
        items.value = items.value + (item.id to item)
    }

    protected fun removeStatusItem(id: String) {
        items.value = items.value - id
    }

    protected open fun getPages(): Map<String, StatusItem> = emptyMap()

    protected open fun buildStatusItems(): Map<String, StatusItem> = emptyMap()

    protected open fun onInitialize() {}

    protected open fun onCleanup() {}

    protected open fun registerEvents() {}

    protected open fun unregisterEvents() {}
}
