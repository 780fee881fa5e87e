// Stands in for a missing part of the meeting SDK: collection checks.
package us.zoom.proguard

object CollectionUtil {
    @JvmStatic fun isEmpty(c: Collection<*>?): Boolean = c == null || c.isEmpty()
}
