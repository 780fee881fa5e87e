// Stands in for a missing part of the meeting SDK: who follows the annotation pages (the page manager).
package us.zoom.proguard

fun interface AnnoPageListener {
    fun onPageChanged(event: AnnoEvent<WbPageChangedEvent>)
}
