// Stands in for a missing part of the meeting SDK: reads the app's resources.
package us.zoom.proguard

object ResourceUtils {
    @JvmStatic fun getString(id: Int): String = AppContextProvider.getString(id) ?: ""
}
