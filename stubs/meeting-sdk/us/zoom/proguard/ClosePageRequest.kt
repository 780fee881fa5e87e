// Stands in for a missing part of the meeting SDK: what a page hands its host when it asks to be closed.
package us.zoom.proguard

class ClosePageRequest(val force: Boolean = false, val withAnimation: Boolean = false)
