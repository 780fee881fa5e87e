// Stands in for a missing part of the meeting SDK: the share-screen annotation views' layout inputs (the height of the
// rotate button beside them), kept per share.
package us.zoom.proguard

object AnnoShareScreenHelper {
    private val rotateButtonHeights = mutableMapOf<AnnoInstConfig, Int>()

    @JvmStatic
    fun updateRotateButtonHeight(confInstType: Int, shareSourceId: Long, height: Int) {
        rotateButtonHeights[AnnoInstConfig(confInstType, shareSourceId)] = height
    }
}
