// Stands in for a missing part of the meeting SDK: a pop-up menu of a pre-meeting list entry: its entries.
package us.zoom.proguard

class MenuOptions(private val items: List<CallbackHolder> = emptyList()) {
    fun items(): List<CallbackHolder> = items
    fun hasOptions(): Boolean = items.isNotEmpty()
}
