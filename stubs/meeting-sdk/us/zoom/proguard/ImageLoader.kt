// Stands in for a missing part of the meeting SDK: its image loader, as far as callers hear from it.
package us.zoom.proguard

class ImageLoader {
    interface LoadCallback {
        fun onSuccess(localPath: String?)

        fun onError(errorCode: Int)
    }
    companion object {
        // The loader for a screen's images.
        @JvmStatic fun with(fragment: androidx.fragment.app.Fragment): ImageLoader = ImageLoader()
    }
}
