// Stands in for a missing part of the meeting SDK: what the engine tells the participant list when it changes.
package us.zoom.proguard

interface PListEventListener {
    fun onUserStatusChanged(searchKeys: List<String>)
    fun onBodyDataChanged()
    fun onHeaderDataChanged()
}
