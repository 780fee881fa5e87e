// Stands in for a missing part of the meeting SDK: the meeting's wallpaper, kept in memory; a refresh tells the listener the one that is set.
package us.zoom.proguard

class WallpaperPresenter(private val listener: WallpaperListener) {
    private var wallpaper: Pair<String, String>? = null

    fun setWallpaper(wallpaperId: String, path: String) {
        wallpaper = wallpaperId to path
        refresh()
    }

    fun refresh() {
        wallpaper?.let { (id, path) -> listener.onWallpaperChanged(id, path) }
    }
}
