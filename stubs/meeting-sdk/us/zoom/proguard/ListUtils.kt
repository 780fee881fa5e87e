// Stands in for a missing part of the meeting SDK: list checks.
package us.zoom.proguard

object ListUtils {
    @JvmStatic fun isValid(list: Collection<*>?): Boolean = !list.isNullOrEmpty()
}
