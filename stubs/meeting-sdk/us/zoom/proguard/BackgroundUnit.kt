// Stands in for a missing part of the meeting SDK: the share renderer's background unit, drawn from the meeting's wallpaper; the renderer is absent.
package us.zoom.proguard

class BackgroundUnit(val wallpaperPresenter: WallpaperPresenter)
