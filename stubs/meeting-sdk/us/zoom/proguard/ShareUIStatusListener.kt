// Stands in for a missing part of the meeting SDK: hears which share source the presenter selects.
package us.zoom.proguard

fun interface ShareUIStatusListener {
    fun onSelectSourceEvent(event: SelectSourceEvent)
}
