// Stands in for a missing part of the meeting SDK: the annotation renderer's drawing view. The renderer is absent: it keeps the bound view
// instance and draws nothing.
package us.zoom.feature.annotate.containerview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import us.zoom.proguard.ViewInstInfo

class AnnoCoreViewContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var viewInstInfo: ViewInstInfo? = null
        private set
    var lifecycleOwner: LifecycleOwner? = null
        private set

    fun bindViewInstInfo(info: ViewInstInfo?) {
        viewInstInfo = info
    }

    fun bindLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }
}
