// Stands in for a missing part of the meeting SDK: its picked-file helpers.
package us.zoom.proguard

object SelectedFileUtils {
    // The paths of the picked items, in order, leaving out those without one.
    @JvmStatic fun convert(items: List<SelectedFileItem>?): List<String> = items.orEmpty().mapNotNull { it.getPath() }
}
