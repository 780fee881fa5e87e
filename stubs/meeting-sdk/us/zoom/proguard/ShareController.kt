// Stands in for a missing part of the meeting SDK: the share renderer's controller: the viewer and its render units. The renderer is absent:
// it keeps what it is given and draws nothing.
package us.zoom.proguard

import androidx.fragment.app.Fragment
import us.zoom.component.businessline.meeting.feature.share.pressentmode.fragment.PresentModeViewerFragment

class ShareController {
    class Viewer {
        // The present-mode viewer shows the shared content.
        private val contentFragment by lazy { PresentModeViewerFragment.create().fragment() }
        var gestureListener: ShareGestureListener? = null
            private set

        fun convertPoint(x: Float, y: Float): Pair<Float, Float> = x to y

        fun hitTest(x: Float, y: Float): Boolean = false

        fun getShareSourceId(): Long = 0

        fun getFragment(): Fragment = contentFragment

        fun canScrollHorizontally(dx: Float): Boolean = false

        fun setGestureListener(listener: ShareGestureListener?) {
            gestureListener = listener
        }
    }

    class UnitController {
        var panelEnabled = false
            private set
        var panelViewProvider: PanelViewProvider? = null
            private set
        var panelStateProvider: PanelStateProvider? = null
            private set
        var extension: ExtensionUnit? = null
            private set
        var shareSizeProvider: ShareSizeProvider? = null
            private set
        var background: BackgroundUnit? = null
            private set
        var wallpaper: Pair<String, String>? = null
            private set
        var backsplash: String? = null
            private set

        fun setPanelEnabled(enabled: Boolean) {
            panelEnabled = enabled
        }

        fun setPanelViewProvider(provider: PanelViewProvider) {
            panelViewProvider = provider
        }

        fun setPanelStateProvider(provider: PanelStateProvider) {
            panelStateProvider = provider
        }

        fun setExtensionUnit(unit: ExtensionUnit) {
            extension = unit
        }

        fun setShareSizeProvider(provider: ShareSizeProvider) {
            shareSizeProvider = provider
        }

        fun setBackgroundUnit(unit: BackgroundUnit) {
            background = unit
        }

        fun updateWallpaper(wallpaperId: String, path: String) {
            wallpaper = wallpaperId to path
        }

        fun updateBacksplash(path: String) {
            backsplash = path
        }

        fun onShareSourceChanged(confInstType: Int, shareSourceId: Long) {}

        fun refreshSubscriptionNormalShare() {}

        fun refreshExtensionUnit() {}

        fun changeShareDataSize(confInstType: Int, shareSourceId: Long, width: Int, height: Int) {}
    }

    private val viewer = Viewer()
    private val unitController = UnitController()

    fun viewer(): Viewer = viewer

    fun unitController(): UnitController = unitController
}
