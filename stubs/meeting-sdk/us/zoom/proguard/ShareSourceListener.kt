// Stands in for a missing part of the meeting SDK: a listener of the viewed share source's changes.
package us.zoom.proguard

interface ShareSourceListener {
    fun onShareSourceChanged(confInstInfo: ConfInstInfo, shareSourceId: Long)
}
