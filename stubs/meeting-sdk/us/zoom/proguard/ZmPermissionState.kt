// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's button panel.
package us.zoom.proguard

data class ZmPermissionState(val isEnabled: Boolean = false)
