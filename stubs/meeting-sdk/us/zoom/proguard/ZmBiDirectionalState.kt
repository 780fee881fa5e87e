// Stands in for a missing part of the meeting SDK: the state of the pre-meeting tab's buttons.
package us.zoom.proguard

data class ZmBiDirectionalState(val isEnabled: Boolean = false)
