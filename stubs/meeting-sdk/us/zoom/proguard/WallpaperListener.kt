// Stands in for a missing part of the meeting SDK: a listener of the meeting's wallpaper.
package us.zoom.proguard

interface WallpaperListener {
    fun onWallpaperChanged(wallpaperId: String, path: String)
}
