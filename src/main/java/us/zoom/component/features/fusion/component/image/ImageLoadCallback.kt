/*
 * Adapts the external loader's listener events into FusionImage state updates, passing each one
 * both to the composable's setters and to the caller's optional onStateChange.
 */
package us.zoom.component.features.fusion.component.image

import android.graphics.drawable.Drawable
import us.zoom.proguard.ImageLoadListener

internal class ImageLoadCallback(
    private val onStateChangeCallback: ((ImageLoadState) -> Unit)?,
    private val onLoadStateChange: (ImageLoadState) -> Unit,
    private val onDrawableChange: (Drawable?) -> Unit,
    private val onFallbackChange: (Boolean) -> Unit
) : ImageLoadListener<Any> {
    override fun onStateChange() {
        onLoadStateChange(ImageLoadState.Loading)
        onStateChangeCallback?.invoke(ImageLoadState.Loading)
    }

    override fun onError(error: Throwable) {
        onFallbackChange(true)
        // An error does not report Error; it sets the fallback flag and reports Loading, so the
        // Coil path takes over the load.
        onLoadStateChange(ImageLoadState.Loading)
        onStateChangeCallback?.invoke(ImageLoadState.Loading)
    }


    override fun onSuccess(drawable: Any) {
        // A result that is not a Drawable is stored as null, so nothing is drawn although the
        // state is Success.
        onDrawableChange(drawable as? Drawable)
        onLoadStateChange(ImageLoadState.Success)
        onStateChangeCallback?.invoke(ImageLoadState.Success)
    }
}
