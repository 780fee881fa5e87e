// Stands in for a missing part of the meeting SDK: the meeting's share helper: whether the web whiteboard can be shared.
package us.zoom.proguard

object ShareHelper {
    @JvmStatic
    fun isWebWbSupported(): Boolean = WebWbSupportHelper.isSupported()
}
