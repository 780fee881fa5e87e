// Stands in for a missing part of the meeting SDK: which meeting app to launch, for whom and how.
package us.zoom.proguard

data class AppLaunchParam(val appId: String, val ownerIndex: Long, val openPanel: Boolean, val fromAan: Boolean)
