// Stands in for a missing part of the meeting SDK: the engine's meeting data as the RTMS manager reads it; without the engine
// the apps' data is not limited to this user's own.
package us.zoom.proguard

object ConfDataHelper {
    val isRtmsOnlyMyselfAppsData: Boolean = false
}
