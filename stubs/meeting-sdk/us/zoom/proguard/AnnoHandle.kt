// Stands in for a missing part of the meeting SDK: an annotation handle, as the share's screen drives it.
package us.zoom.proguard

import android.graphics.Canvas
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

interface AnnoHandle {
    fun supportsAnnotation(): Boolean
    fun beforeToolbarSwitchToNone()
    fun switchToolbarToPoint()
    fun beforeToolbarSwitchToPoint()
    fun beforeToolbarSwitchToBar()
    fun init(container: FrameLayout, initParams: AnnoInitParams, annoDrawViewListener: AnnoDrawViewListener)
    fun isInitialized(): Boolean
    fun setAnnotationEnable(enable: Boolean)
    fun onShareLayoutChanged()
    fun onUIResume(isPresenter: Boolean)
    fun onPresenterUIPause()
    fun onUIStop()
    fun onDraw(canvas: Canvas)
    fun drawAnnotation(canvas: Canvas?)
    fun refreshUI()
    fun switchContentView(contentView: ShareContentView?)
    fun hasPendingAnnotation(): Boolean
    fun onConfToolbarVisibilityChanged(visibleWithConfToolbar: Boolean)
    fun setFlashLightPlaceHeight(height: Int)
    fun setRotatePlaceHeight(height: Int)
    fun moveEntryPoint(leftOffset: Int, topOffset: Int)
    fun getAnnoInstConfig(): AnnoInstConfig?
    fun onDisplayNormalShareChanged(lifecycleOwner: LifecycleOwner, viewInstInfo: ViewInstInfo?)
}
