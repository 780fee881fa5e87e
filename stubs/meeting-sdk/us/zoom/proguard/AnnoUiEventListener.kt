// Stands in for a missing part of the meeting SDK: told when the toolbar's tips are to be dismissed.
package us.zoom.proguard

fun interface AnnoUiEventListener {
    fun onEvent(event: AnnoEvent<Unit>)
}
