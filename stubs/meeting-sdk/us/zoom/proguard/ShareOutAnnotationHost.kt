// Stands in for a missing part of the meeting SDK: what the annotation over shared-out content reaches of its screen.
package us.zoom.proguard

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

interface ShareOutAnnotationHost {
    fun getHostActivity(): FragmentActivity?
    fun getHostLifecycleOwner(): LifecycleOwner?
    fun getShareCanvas(): Canvas?
    fun getShareBitmap(): Bitmap?
    fun requestRecapture()
}
