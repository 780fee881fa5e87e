// Stands in for a missing part of the meeting SDK: told when the toolbar's tips are to be dismissed and when an
// annotation's tool goes back to none.
package us.zoom.proguard

interface AnnoUiEventListener {
    fun onEvent(event: AnnoEvent<Unit>)
    fun handleEvent(event: AnnoEvent<Unit>)
}
