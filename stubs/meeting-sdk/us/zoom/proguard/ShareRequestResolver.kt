// Stands in for a missing part of the meeting SDK: finds the share request that a request code answers.
package us.zoom.proguard

object ShareRequestResolver {
    fun resolve(requestCode: Int): ShareRequest? = ShareRequest.values().firstOrNull { it.code == requestCode }
}
