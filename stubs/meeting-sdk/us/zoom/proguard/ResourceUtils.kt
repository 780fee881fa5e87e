// Stands in for a missing part of the meeting SDK: reads the app's resources.
package us.zoom.proguard

object ResourceUtils {
    fun getString(resId: Int, vararg args: Any?): String = AppContextProvider.getContext().getString(resId, *args)

    @JvmStatic fun getString(id: Int): String = AppContextProvider.getContext().getString(id)
}
