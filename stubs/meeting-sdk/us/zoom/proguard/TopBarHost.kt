// Stands in for a missing part of the meeting SDK: a page whose top bar can close it.
package us.zoom.proguard

interface TopBarHost {
    fun onDismiss()
}
