// Stands in for a missing part of the meeting SDK: whether the device folds and which of its screens is in use.
package us.zoom.proguard

class NavigationDeviceState {
    private var foldable = false
    private var screen = 0

    fun setFoldable(foldable: Boolean) {
        this.foldable = foldable
    }

    fun isFoldable(): Boolean = foldable

    fun isScreenChanged(screen: Int): Boolean = this.screen != screen

    fun setScreen(screen: Int) {
        this.screen = screen
    }
}
